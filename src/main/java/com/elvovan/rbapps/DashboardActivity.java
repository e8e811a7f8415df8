/*
 * Runs the post-login home screen. It shows the user's service shells in a two-column grid, seeded
 * from the copy cached in Settings and refreshed from the server, and it hosts a navigation drawer
 * with dashboard, logout, change-server and switch-account actions. onCreate sets up the drawer,
 * swipe-to-refresh and adapter, then starts the terms check, the shell fetch and the in-app update
 * check. onResume re-verifies the login with the server each time. Stored account JSON is parsed
 * by GetAccountTask into names and AccountDetails for the switch-account search field, and a
 * picked account is posted to the delegate endpoint before the app restarts at SplashScreen.
 * Changing server saves the chosen URL and spinner index, clears the user and sends the user to
 * LoginActivity.
 */
package com.elvovan.rbapps;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvovan.rbapps.adapter.ServiceShellAdapter;
import com.elvovan.rbapps.listeners.AccountsListener;
import com.elvovan.rbapps.model.AccountDetails;
import com.elvovan.rbapps.model.ShellAppVM;
import com.elvovan.rbapps.retrofit.ApiClient;
import com.elvovan.rbapps.retrofit.RetrofitApiInterface;
import com.elvovan.rbapps.service.VolleyCommonQueue;
import com.elvovan.rbapps.util.CommonFeature;
import com.elvovan.rbapps.util.CommonUtility;
import com.elvovan.rbapps.util.DeviceUtils;
import com.elvovan.rbapps.util.KeyboardUtils;
import com.elvovan.rbapps.util.Logs;
import com.elvovan.rbapps.util.SmoothActionBarDrawerToggle;
import com.elvovan.rbapps.widget.ClearableAutoCompleteTextview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements AccountsListener so it can be passed to Settings.bindListener and
 * mSettings.getAllAccounts, with accountLoaded as the entry point that starts account parsing.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        AccountsListener
{
    private static final String TAG = "dashactv";

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Settings mSettings;
    /**
     * Reset to false at the start of every fetch and set to true on a fetch error only when
     * Settings holds no cached shells. As an ObservableField it can drive bound views in the
     * layout.
     */
    public ObservableField<Boolean> showRetry = new ObservableField<>(false);
    /**
     * Shared by verifyLogin and checkAnnouncement: each sets it before sending and each response
     * handler clears it. While either request is pending, verifyLogin returns at once.
     */
    boolean verifying = false;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * One list instance that is cleared and refilled in place, each refill followed by
     * notifyDataSetChanged on the adapter built from it.
     */
    private ArrayList<ShellAppVM> mServiceShellList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ServiceShellAdapter mAdapter =null;
    /**
     * Read from the launch intent extras in onCreate; in this class fcm_conf is only logged and
     * fcm_title is only stored.
     */
    String fcm_conf   = null;
    String fcm_title   = null;
    /**
     * Server URL being chosen in the change-server sheet. A spinner pick sets it, typed text in
     * clickChange overrides it, and the confirm button saves it with setChangeIp.
     */
    private String link = "";
    private Spinner serverSpinner;
    private EditText mWebAdd;
    private ActionBarDrawerToggle toggle;
    /**
     * Index of the last spinner pick, saved with setSpinnerPos only when the server change is
     * confirmed.
     */
    private int pos = 0;
    /**
     * Parallel to linkList: label i names URL i. The last label is the free-entry choice and pairs
     * with an empty URL.
     */
    private final ArrayList<String> spinnerList = new ArrayList<>();
    private final ArrayList<String> linkList = new ArrayList<>();
    /**
     * Holds only the change-server sheet; switchAccountBottomsheets declares a local of the same
     * name, so the warning dialog's confirm button dismisses just this one.
     */
    BottomSheetDialog bottomSheetDialog = null;
    private ClearableAutoCompleteTextview mAccount_search;
    /**
     * aid and acc_name are set by setSelection; after a successful delegate, acc_name becomes the
     * saved account type shown in the drawer header.
     */
    String aid = "";
    String acc_name = "";
    private View changeDialogueview;
    private TextView mHeader_name;
    private TextView mHeader_acc;
    private View dialogView = null;
    private MenuItem switchaccountItem;
    /**
     * accountList and accounts are filled together by GetAccountTask, so name i in accountList
     * belongs to entry i of the parsed details.
     */
    private List<String> accountList = new ArrayList<>();
    private ArrayList<AccountDetails> accounts = new ArrayList<>();
    /**
     * Set by accountLoaded. When true, opening the switch-account sheet binds the search field
     * straight away.
     */
    private boolean isAccountLoaded = false;
    /**
     * Account picked in the switch-account sheet. It persists across sheet openings until
     * setSelection finds another match, and delegateAccount posts it.
     */
    private AccountDetails switchAccount;
    /**
     * Updated by the KeyboardUtils listener. Read before calling showKeyboard, because that method
     * toggles the keyboard rather than only opening it.
     */
    private boolean isKeyBoadVisible;
    private SmoothActionBarDrawerToggle mDrawerToggle;

    private AppUpdateManager appUpdateManager;

    /**
     * Request code passed to startUpdateFlowForResult for the flexible update flow.
     */
    public static int FLEXIBLE_CODE = 1167;

    //listens to the flexible update download and offers install once it is done
    InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // Statuses other than downloading and downloaded cause no action. The listener is
            // registered only in requestFlexibleUpdate and is removed in onDestroy.
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                Logs.i("download in progrss : ", "" + state.totalBytesToDownload());
            } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings is built first because every later step, from login checks to cached shells and
        // the server address, reads it.
        mSettings = new Settings(this);
        // The binding is kept so the activity can be handed to the layout further down.
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);

        //This will add navigation bar
        setNavigationDrawer();

        //Swipe to refresh
        mSwipeRefreshLayout = findViewById(R.id.swiper_refresh_layout);
        // The anonymous listener's own onRefresh shadows the activity's private one, hence the
        // DashboardActivity.this qualifier to reach the fetch.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DashboardActivity.this.onRefresh();
            }
        });

        //switch account by user login action
        switchByAction();
        // When not logged in, switchByAction has already cleared preferences. The method then
        // stops before the grid, adapter, network checks and update manager are created, leaving
        // those fields null.
        if (!mSettings.isLogin()) return;

        // Showing the cached shells first fills the grid with the last known data while
        // fetchServiceShells is still in flight.
        mServiceShellList.clear();
        if (mSettings.getServiceShells()!=null) {
            mServiceShellList.addAll(mSettings.getServiceShells());
        }

        mRecyclerView = findViewById(R.id.recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a grid layout manager with two columns
        mLayoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // The adapter is built over mServiceShellList itself, so later in-place refills plus
        // notifyDataSetChanged update the grid.
        mAdapter = new ServiceShellAdapter(this, mServiceShellList);
        mRecyclerView.setAdapter(mAdapter);

        // Hands this activity to the layout binding, which makes showRetry and public handlers
        // such as onRetry reachable from bound views.
        binding.setVariable(1,this);

        Intent intent = getIntent();
        fcm_conf  = intent.getStringExtra("fcm_confirm");
        fcm_title = intent.getStringExtra("fcm_title");
        Log.i("fcm_confirm",fcm_conf+" Fcm");

        //check if user accepted the tc
       checkAnnouncement();

        fetchServiceShells();

        // Registers this activity with Settings as an AccountsListener.
        Settings.bindListener(this);

        KeyboardUtils.addKeyboardToggleListener(this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                Logs.i("keyboad_vis", "Keyboard: " + isVisible);
                isKeyBoadVisible=isVisible;
            }
        });

        // The header views were found in setNavigationDrawer, which must run before this. The name
        // joins first and last name with one space, for example "Ann" and "Lee" give "Ann Lee".
        mHeader_name.setText(mSettings.getUser().firstName.get() + " " + mSettings.getUser().lastName.get());
        mHeader_acc.setText(mSettings.getAccountType());

        // Created only past the login check, which is why onDestroy tests it for null before
        // unregistering.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        checkAppUpdate();
    }

    private void setNavigationDrawer()
    {
        //***change color of status bar
        Window window = getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint its own status bar colour. setStatusBarColor exists only from Lollipop,
        // hence the version guard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        //***
        drawer = findViewById(R.id.activity_main);
        navigationView = findViewById(R.id.navigation_view);
        // The drawer header is header view 0; its name and account-type text views are filled in
        // onCreate.
        View header = navigationView.getHeaderView(0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mHeader_name = header.findViewById(R.id.account_name);
        mHeader_acc = header.findViewById(R.id.account_title);
        // Kept so account loading can show the switch-account entry, or hide it when there is at
        // most one account.
        switchaccountItem = navigationView.getMenu().findItem(R.id.switch_account);



        // Both overrides only call super. This toggle is built without the toolbar and syncState
        // runs on it right after it is added.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.open_drawer, R.string.close_drawer){

            public void onDrawerClosed(View view){
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
            }
        };

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        // If SplashScreen already finished loading accounts, parsing starts now instead of waiting
        // for the accountLoaded callback.
        if (SplashScreen.isAccountLoaded){
            new GetAccountTask().execute();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A second toggle, this one tied to the toolbar, is also added, so drawer events reach
        // both toggles.
        mDrawerToggle = new SmoothActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawer.addDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "In onResume()");
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        verifyLogin();
    }

    @Override
    protected void onDestroy() {
        // Removes the install listener so it does not outlive the activity. A null manager means
        // onCreate returned early for a logged-out user.
        if (appUpdateManager != null) appUpdateManager.unregisterListener(listener);
        super.onDestroy();
    }

    private void onRefresh() {
        // Swipe-to-refresh and onRetry both end here, so a retry is a full re-fetch with the
        // progress dialog.
        fetchServiceShells();
    }
    /**
     * Public and takes a View, which suits it for use as a click handler from the bound layout.
     */
    public void onRetry(View view){
        onRefresh();
    }

    public void fetchServiceShells() {
        // The retry view is hidden at the start of each attempt and only the error path can turn
        // it back on.
        showRetry.set(false);
        CommonUtility.showProgressDialog(this, "Fetching services...", false);
        // The user uuid is appended as a raw query value on the configured server address.
        String url = mSettings.getServerAddress() + "/services/shellapp/user_shell_apps?user_uuid="+mSettings.getUser().uuid.get();
        Log.e("url",url+" Dashboard");

        // GET with an empty JSON object as body; the response is expected to carry the shells
        // under the key data.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // setRefreshing(false) is posted to the layout's queue. Both the success and the
                // error path do this, so a swipe-started spinner stops either way.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
                CommonUtility.hideProgressDialog();
                Log.e("dash_response"," Dashboard "+response.toString());
                // If data is missing or not an array, the JSONException is logged and list stays
                // null. The grid is then emptied and the empty list is cached.
                ArrayList<ShellAppVM> list = null;
                try {
                    list = ShellAppVM.fromJsonArray(response.getJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mServiceShellList.clear();
                if (list != null) {
                    mServiceShellList.addAll(list);
                }
                mAdapter.notifyDataSetChanged();
                // Caches the list so the next onCreate can show it before its own fetch returns.
                mSettings.setUserShells(mServiceShellList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

                // With cached shells present the grid keeps showing them and no retry view
                // appears; only an empty cache exposes retry.
                if (mSettings.getServiceShells() == null)
                    showRetry.set(true);
                CommonUtility.hideProgressDialog();

                Log.e("dash_response",error.toString());
                // No connection gives a toast and an auth failure logs the user out. Any other
                // error with a response body shows that raw body as a toast, and the rest are only
                // logged.
                if (error instanceof NoConnectionError)
                {
                    Toast.makeText(DashboardActivity.this, "Internet is not available.",Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof AuthFailureError)
                {
                    mSettings.logoutApi();
                }
                else if(error.networkResponse!=null&&error.networkResponse.data!=null)
                {
                    Toast.makeText(DashboardActivity.this, new String(error.networkResponse.data),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Every request in this class goes through the shared VolleyCommonQueue singleton.
        VolleyCommonQueue.getInstance(this).sendCustomRequest(request);
    }

    /**
     * Posts the current account's uuid as aid to a fixed endpoint. Both the success body and any
     * error status and body are only logged.
     */
    public void fetchApiKey(){
        JSONObject jObject = new JSONObject();
        try {
            // getUser().account must be populated; the only thing caught here is the JSONException
            // from put.
            jObject.put("aid",mSettings.getUser().account.get().uuid.get());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG,jObject.toString());
        String url = "http://203.0.113.20:8088/services/account/apikey?operation=generate";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                jObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG,"onResponse");
                Log.i(TAG,response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"onError");
                if (error.networkResponse != null) {
                    Log.i(TAG,"status code:"+error.networkResponse.statusCode);
                    Log.i(TAG,new String(error.networkResponse.data));
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        VolleyCommonQueue.getInstance(this).sendCustomRequest(request);
    }

    //make api to verify login
    private void verifyLogin() {
        // Prevents a second user/me request while one is pending, and also while
        // checkAnnouncement's request is pending, since both share the flag.
        if(verifying)
            return;

        Log.i("user_me", "reach before "+DeviceUtils.validLogin(this));
        // A failed local check logs out with no network call.
        if(!DeviceUtils.validLogin(this))
        {
            mSettings.logoutApi();
            return;
        }

        // POST with a null body; a success response is only logged.
        String url = mSettings.getServerAddress() + "/services/user/me";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                verifying = false;
                Log.i("user_me", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                verifying = false;
                // Logs out only when the whole error body equals "missing credentials" ignoring
                // case. For example "Missing Credentials" matches, "Missing credentials." does
                // not, and errors with no body leave the session as it is.
                if(error.networkResponse!=null&&error.networkResponse.data!=null&&error.networkResponse.data.length>0) {
                    String responseMessage = new String(error.networkResponse.data);
                    if ("Missing credentials".toLowerCase().equals(responseMessage.toLowerCase())){
                        mSettings.logoutApi();
                    }
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        // Set just before sending, so a call that returns early at the local login check leaves
        // the flag clear.
        verifying = true;
        VolleyCommonQueue.getInstance(this).sendCustomRequest(request);
    }

    private void checkAnnouncement()
    {
        // If the user or account is missing, the broad catch leaves both uuids empty and the URL
        // is still built and sent with empty parts.
        String account_uuid ="";String user_uuid = "";
        try {
            account_uuid = mSettings.getUser().account.get().uuid.get();
            user_uuid = mSettings.getUser().uuid.get();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // User uuid goes in the path; account uuid and type=TNC go in the query.
        String url = mSettings.getServerAddress() + "/services/user/"+user_uuid+"/check_announcement?account_uuid="+account_uuid+"&type=TNC";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clears the flag verifyLogin also uses, even though this is a different request.
                verifying = false;
                Log.i("check_tc", response.toString()+" <<>>");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                verifying = false;
                if(error.networkResponse!=null&&error.networkResponse.data!=null&&error.networkResponse.data.length>0)
                {
                    int statusCode = error.networkResponse.statusCode;
                    String responseMessage = new String(error.networkResponse.data);
                    Log.i("check_tc","  responseMessage ---->> "+responseMessage);

                    // Only a 403 carries an announcement. A success response means there is
                    // nothing to accept and is just logged.
                    if(statusCode ==403)
                    {
                        try {
                            JSONObject res_job = new JSONObject(responseMessage);
                            // A missing agreement or announcement_uuid throws JSONException,
                            // caught below, and no dialog appears.
                            boolean agreement = res_job.getBoolean("agreement");
                            String announcement_uuid = res_job.getString("announcement_uuid");
                            if(!agreement)
                            {
                                //terms text arrives as a byte buffer
                                JSONObject buffer_job = res_job.getJSONObject("buffer");
                                // Each entry of buffer.data is cast to int and masked to its low
                                // byte; 72 becomes byte 72 and 255 becomes byte -1, which stands
                                // for byte value 255. Every entry must be a whole number for the
                                // cast to work.
                                JSONArray buffer_array = buffer_job.getJSONArray("data");
                                byte[] bytes = new byte[buffer_array.length()];
                                for (int j=0;  j<buffer_array.length();  j++)
                                {
                                    bytes[j] = (byte) (  ((int)buffer_array.get(j))&  0xff );
                                }
                                // Decodes with the platform default charset, which on Android is
                                // UTF-8.
                                String str = new String(bytes);
                                // Only an announcement with agreement false opens the dialog;
                                // agreement true does nothing.
                                tcDialogue(str,announcement_uuid);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        // Set just before sending, matching verifyLogin's pattern, so both checks keep each other
        // from overlapping.
        verifying = true;
        VolleyCommonQueue.getInstance(this).sendCustomRequest(request);
    }


    /**
     * Kept in a field so the acknowledgement callbacks can dismiss the terms dialog after the
     * server accepts.
     */
    AlertDialog builder;
    public void tcDialogue(final String str,String announcementUuid) {
        builder = new AlertDialog.Builder(this).create();
        LayoutInflater li = LayoutInflater.from(this);
        final View tc_Dialogue_view = li.inflate(R.layout.tc_dialogue_web, null);
        // Window size is set to fill the screen before show.
        builder.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        builder.setTitle("Terms And Conditions");
        // Not cancelable, so the user must either accept or leave through the cancel button.
        builder.setCancelable(false);
        builder.setView(tc_Dialogue_view);
        final WebView webView = tc_Dialogue_view.findViewById(R.id.webview);
        Button cancel =  tc_Dialogue_view.findViewById(R.id.cancel);
        Button agree = tc_Dialogue_view.findViewById(R.id.agree);
        CheckBox checkBox = tc_Dialogue_view.findViewById(R.id.accept_cb);
        // The decoded text is rendered as HTML in the WebView, with pinch zoom on and the zoom
        // buttons hidden.
        webView.loadData(str, "text/html; charset=utf-8", "UTF-8");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the dialog and finishes the dashboard itself.
                builder.dismiss();
                finish();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing without ticking the checkbox only shows a toast and keeps the dialog
                // open.
                if(!checkBox.isChecked())
                {
                    mSettings.showToast("Please accept Terms and Conditions !!");
                    return;
                }
                // Sends the acknowledgement through the Volley request; the dialog stays open
                // until that request succeeds.
                userAcknowledge1(announcementUuid);
            }
        });
        builder.show();
    }

    private void userAcknowledge1(String announcementUuid)
    {
        // Shows a progress dialog here and again with a different message before sending; the
        // callbacks hide it once.
        CommonUtility.showProgressDialog(this,"Please wait...",false);
        JSONObject jsonObject = new JSONObject();

        try {
            // Body is just the announcement uuid taken from the 403 response.
            jsonObject.put("announcement_uuid",announcementUuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = mSettings.getServerAddress() + "/services/user/acknowledge_announcement";

        Log.i("user_ack", url + " >> " + jsonObject.toString());
        CommonUtility.showProgressDialog(this, "Authenticating......", false);
        Log.i("user_ack", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonUtility.hideProgressDialog();
                        // On success it dismisses the terms dialog and re-fetches the shells.
                        if (response != null) {
                            if(builder!=null)
                            {
                                builder.dismiss();
                                fetchServiceShells();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("user_ack", error.toString() + " Error");
                        CommonUtility.hideProgressDialog();
                       // Only a missing connection gets a toast. Other errors just hide the
                       // progress dialog and leave the terms dialog open for another try.
                       if(error instanceof NoConnectionError)
                       {
                           if(DashboardActivity.this!=null) {
                               Toast.makeText(DashboardActivity.this, "Something went wrong with network", Toast.LENGTH_SHORT).show();
                           }
                       }
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        VolleyCommonQueue.getInstance(this).sendCustomRequest(jsonObjectRequest);
    }

    /**
     * Sends the same acknowledgement through the Retrofit client. On success it dismisses the
     * dialog, re-fetches shells and verifies the login; on failure it only hides the progress
     * dialog.
     */
    private void userAcknowledge(String announcementUuid){

        CommonUtility.showProgressDialog(this,"Please wait...",false);

        RetrofitApiInterface apiInterface = ApiClient.getClient(this).create(RetrofitApiInterface.class);

        Call<JsonObject> call = apiInterface.userAcknowledge(announcementUuid);
        call.enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                Log.i("user_ack",call.request()+" > "+response.isSuccessful());
                CommonUtility.hideProgressDialog();
                if(response.isSuccessful()&&builder!=null)
                {
                    builder.dismiss();
                    fetchServiceShells();
                    verifyLogin();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("user_ack",t.toString()+" > "+call.request());
                CommonUtility.hideProgressDialog();
            }
        });
    }

    private void checkApkUpdateState(){

        // Delegates to the CommonFeature singleton built with this activity.
        CommonFeature.getInstance(this).checkApkUpdateState();

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Logout, change server and switch account each act, and dashboard only closes the drawer.
        switch (item.getItemId()) {

            case R.id.action_dashboard:
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.action_logout:
                mSettings.logoutApi();
                break;
            case R.id.change_server:
                changeServerBottomsheets();
                break;
            case R.id.switch_account:
                switchAccountBottomsheets();
                break;
        }

        // Runs for every item, including ones with no case, and returning true marks the tapped
        // item as selected.
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    public void setSpinner(){

        // Both lists are cleared before refilling, so reopening the sheet does not stack duplicate
        // entries.
        spinnerList.clear();
        linkList.clear();

        linkList.add("https://view.us.example");
        linkList.add("https://view.de.example");
        linkList.add("https://view-insight.partner.example");
        linkList.add("https://view-staging.example");
        // The empty URL pairs with the last label; choosing it means the address must be typed.
        linkList.add("");

        spinnerList.add("Cloud US");
        spinnerList.add("Cloud Germany");
        spinnerList.add("Partner Hub");
        spinnerList.add("Staging");
        spinnerList.add("Other");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,spinnerList);
        serverSpinner.setAdapter(adapter);
        serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // Any entry but the last sets a fixed link and hides and clears the text field. The
               // last entry empties link and shows and focuses the field for a typed address.
               if(i!=spinnerList.size()-1)
               {
                   link = linkList.get(i);
                   mWebAdd.setEnabled(false);
                   mWebAdd.setVisibility(View.GONE);
                   mWebAdd.setText("");
                   Log.i("web_url",link+" Link In Spinner");
               }
               else
               {
                   Log.i("web_url",link+" Link In Else");
                   link = "";
                   mWebAdd.setVisibility(View.VISIBLE);
                   mWebAdd.setEnabled(true);
                   mWebAdd.requestFocus();
                   link = "";
               }
               pos = i;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The saved index is restored after the listener is attached, so the listener sets link
        // and the field's visibility for it. The saved index must lie within the five entries.
        serverSpinner.setSelection(mSettings.getSpinnerPos());
        // When the saved choice is the free-entry one, the field is prefilled with the current
        // server address.
        if(spinnerList.get(mSettings.getSpinnerPos()).toLowerCase().equals("other"))
        {
            mWebAdd.setText(mSettings.getServerAddress());
        }
    }

    private void changeServerBottomsheets()
    {
       // A fresh view and sheet are built each time. serverSpinner and mWebAdd are reassigned to
       // this sheet's views, which clickChange then reads.
       changeDialogueview = getLayoutInflater().inflate(R.layout.change_server_dialogue,null);
       bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialogTheme);
       // The transparent window background lets the inflated layout's own background show.
       bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
       bottomSheetDialog.setContentView(changeDialogueview);
       serverSpinner = changeDialogueview.findViewById(R.id.spinner);
       mWebAdd = changeDialogueview.findViewById(R.id.web_et);
       Button okBtn = changeDialogueview.findViewById(R.id.ok);
       Button cancel = changeDialogueview.findViewById(R.id.cancel);

        okBtn.setOnClickListener(v -> clickChange());

        cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
        setSpinner();
        bottomSheetDialog.show();
    }

    private void clickChange()
    {
        // Any non-blank typed text replaces link, even if a preset had been picked.
        if (mWebAdd.getText().toString().trim() != null && !mWebAdd.getText().toString().trim().equals(""))
        {
            link = mWebAdd.getText().toString().trim();
        }
        // Because && binds tighter than ||, an empty link by itself triggers the prompt. For
        // example, picking the last entry and leaving the field blank gives link "" and shows the
        // dialog.
        if (link.equals("") || link == null && (mWebAdd.getVisibility() == View.VISIBLE))
        {
            CommonUtility.ShowDialog(this, "Please enter URL !!");
        }
        else if (!URLUtil.isValidUrl(mWebAdd.getText().toString()) && mWebAdd.getVisibility() == View.VISIBLE)
        {
            mSettings.showToast("Invalid URL !!");
        }
        else {
            // Nothing is saved until the user confirms in the warning dialog.
            showWarningDialogue();
        }
    }

    private void showWarningDialogue() {
        AlertDialog warningDialog = new AlertDialog.Builder(this).create();
        warningDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater li = LayoutInflater.from(this);
        final View warningDialogView = li.inflate(R.layout.warn_dialogue, null);
        warningDialog.setCancelable(true);
        warningDialog.setView(warningDialogView);
        Button cancel = warningDialogView.findViewById(R.id.cancel);
        Button okBtn = warningDialogView.findViewById(R.id.continue_btn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the change-server sheet too, if one was opened.
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
                warningDialog.dismiss();
                // Logs out first, then saves the new spinner index and server address. It then
                // clears the user and cached shells so the next login starts with no leftover
                // data.
                mSettings.logoutApi();
                mSettings.setSpinnerPos(pos);
                mSettings.setChangeIp(link);
                mSettings.setUser(null);
                mSettings.setUserShells(null);
                Intent intent = new Intent(DashboardActivity.this, LoginActivity.class);
                // CLEAR_TOP plus finish drops the dashboard, so back from the login screen does
                // not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        warningDialog.show();
    }

    private void switchAccountBottomsheets()
    {
        // A new view is inflated each time. mAccount_search is replaced, so later binding by
        // setAccountDetails targets the open sheet.
        dialogView = getLayoutInflater().inflate(R.layout.switch_account_dialogue,null);
        // A local sheet that shadows the bottomSheetDialog field, so the field still refers only
        // to the change-server sheet.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialogTheme);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(dialogView);
        mAccount_search = dialogView.findViewById(R.id.account_search);
        Button okBtn = dialogView.findViewById(R.id.ok);
        Button cancel = dialogView.findViewById(R.id.cancel);

        // If accounts are not parsed yet, the field starts unbound; GetAccountTask's onPostExecute
        // binds it later, since mAccount_search now points at this sheet.
        if(isAccountLoaded){
            setAccountDetails(accountList,accounts);
        }

        okBtn.setOnClickListener(v -> {
            hideKeyboard();
                // Needs a resolved account with both email and uuid. switchAccount can already be
                // set by the preselection in setAccountDetails, so pressing OK without choosing
                // posts the current account.
                if (switchAccount == null || mSettings.isEmpty(switchAccount.getEmail()) || mSettings.isEmpty(switchAccount.getUuid())){
                    CommonUtility.ShowDialog(this,"We can't switch the account, we haven't found the user's email ID or UUID !!");
                }else{
                    bottomSheetDialog.dismiss();

                    delegateAccount();

                }
        });

        cancel.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.show();
    }

    /**
     * Finishes first and then restarts with the original launch intent and its extras, adding
     * NEW_TASK.
     */
    public void restartActivity(){
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }
    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling it while the keyboard is shown
        // would hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    private void delegateAccount() {

        // Guard for direct calls; the switch sheet already checks for a resolved account before
        // calling.
        if(switchAccount==null)return;

        CommonUtility.showProgressDialog(this,"Switching Account......",false);

        Logs.i("dele_api",switchAccount.getUuid()+"  <----getUuid");
        Logs.i("dele_api",switchAccount.getEmail()+" <---- getEmail");
        Logs.i("dele_api",mSettings.getFCMToken()+"  <------getFCMToken");

        JSONObject jsonObject = new JSONObject();
        try {
            // Body holds the target account uuid, its email and the stored FCM token.
            jsonObject.put("account_uuid", switchAccount.getUuid());
            jsonObject.put("email", switchAccount.getEmail());
            jsonObject.put("fcm_token", mSettings.getFCMToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = mSettings.getServerAddress() + "/services/admin/delegate";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logs.i("dele_api","dele_api response-->"+response);
                        CommonUtility.hideProgressDialog();

                        // The Volley org.json response is converted to text and reparsed as a Gson
                        // JsonObject, and that whole object is stored as the account details.
                        String accountStatus = String.valueOf(response);
                        JsonObject accountObject = new JsonParser().parse(accountStatus).getAsJsonObject();

                        String accountData = new Gson().toJson(accountObject);
                        mSettings.setAccountDetails(accountData);

                        //Extracting settings and save in preferences
                        JsonArray settings = accountObject.getAsJsonArray("settings");
                        if(settings != null) {
                            mSettings.saveUserSettings(settings);
                        }
                        // The account object must be present with name and id. toString on those
                        // elements gives their JSON text, quotes included for strings, which is
                        // what convertString receives.
                        JsonObject account = accountObject.getAsJsonObject("account");
                        Log.i("acc_name", account.get("name").toString() + " Acc Name From Settings");
                        Log.i("acc_name", account.get("id").toString() + " Acc ID From Settings");
                        mSettings.setAccountName(CommonUtility.convertString(account.get("name").toString()));
                        mSettings.setAccountID(CommonUtility.convertString(account.get("id").toString()));


                        Logs.i("acc_name_ver", acc_name + " Delegate");
                        // The saved account type comes from acc_name picked in setSelection, not
                        // from the name in the response.
                        mSettings.setAccountType(acc_name);
                        mSettings.setLogin(true);
                        mSettings.showToast("Account switched to "+CommonUtility.convertString(account.get("name").toString()));
                        // After marking the login, CLEAR_TOP to SplashScreen plus finish restarts
                        // the app flow under the new account.
                        Intent i = new Intent(DashboardActivity.this, SplashScreen.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CommonUtility.hideProgressDialog();
                        // A non-empty error body is shown in a dialog; errors without a body only
                        // hide the progress dialog.
                        if (error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.data.length > 0) {
                            String responseMessage = new String(error.networkResponse.data);
                            Logs.e("dele_api", " error:: " + responseMessage);
                            if (!responseMessage.isEmpty()) {
                                CommonUtility.ShowDialog(DashboardActivity.this, responseMessage);
                            }
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        VolleyCommonQueue.getInstance(this).sendCustomRequest(jsonObjectRequest);
    }

    public void setAccountDetails(List<String> accountList, ArrayList<AccountDetails> accounts){

        // With zero or one account there is nothing to switch to, so the menu entry is hidden and
        // nothing is bound. Two or more accounts show it.
        if(accountList.size()==0 || accountList.size()==1) {
            switchaccountItem.setVisible(false);
            return;
        }
        switchaccountItem.setVisible(true);
        Logs.i("acc_loaded","reached n set ");
        // The search field exists only once a switch sheet has been opened; before that only the
        // menu entry's visibility changes.
        if(mAccount_search==null)return;

        // The field's drawable clears the text and opens the full list. It focuses the field and
        // opens the keyboard only when hidden, because showKeyboard toggles.
        mAccount_search.setDrawableClickListener(()->{
            mAccount_search.setText("");
            mAccount_search.showDropDown();

            if(!isKeyBoadVisible){
                mAccount_search.requestFocus();
                showKeyboard();
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.custom_dropdown,R.id.complete_item, accountList);

        // A threshold of 0 lets the dropdown list every name before anything is typed.
        mAccount_search.setThreshold(0);
        mAccount_search.setAdapter(adapter);
        mAccount_search.setOnFocusChangeListener((view, b) -> {
            if (b) {
                mAccount_search.showDropDown();
            }
        });
        mAccount_search.setOnClickListener(view -> {
            mAccount_search.showDropDown();
        });
        // Picking a name resolves it against the accounts passed in, setting switchAccount, aid
        // and acc_name.
        mAccount_search.setOnItemClickListener((adapterView, view, i, l) -> {
            String item = adapterView.getItemAtPosition(i).toString();
            hideKeyboard();
            setSelection(item,accounts);
        });

        // Preselects the current account type, so switchAccount matches the current account until
        // another name is picked.
        if(mSettings.getAccountType() != null && !mSettings.getAccountType().isEmpty()){
            mAccount_search.setText(mSettings.getAccountType());
            setSelection(mSettings.getAccountType(),accounts);

        }else{
            mAccount_search.setSelection(0);
        }

    }

    private void setSelection(String item, ArrayList<AccountDetails> accounts)
    {
        // Linear, case-insensitive match on name. With duplicate names the last match wins, and
        // with no match the earlier aid, acc_name and switchAccount stay as they were.
        for(AccountDetails accountDetails:accounts)
        {
            if(accountDetails.getName().equalsIgnoreCase(item))
            {
                aid = accountDetails.getUuid();
                acc_name = accountDetails.getName();
                switchAccount = accountDetails;
            }
        }
        Logs.i("acc_name_ver", acc_name + " set selection");
        Log.i("acc_size",aid + " : " + acc_name);
    }


    @Override
    public void accountLoaded(boolean isDone) {
        Logs.i("acc_loaded","reach in");
        // The entry is shown straight away; setAccountDetails may hide it again once parsing finds
        // one account or none.
        if(switchaccountItem!=null) {
            switchaccountItem.setVisible(true);
        }

            // Only a true result starts parsing; false leaves the account list as it was.
            isAccountLoaded = isDone;
            if(isAccountLoaded) {
                new GetAccountTask().execute();
            }

    }
    public void hideKeyboard(){
        // With no focused view, getCurrentFocus is null and the resulting exception is caught, so
        // nothing happens.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored account JSON off the main thread and binds the result on it.
     */
    private class GetAccountTask extends AsyncTask<String, String, ArrayList<AccountDetails>> {

        @Override
        protected void onPreExecute() {

           // accountList is cleared here and refilled in doInBackground in the same order as the
           // returned details.
           accountList.clear();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<AccountDetails> doInBackground(String... params) {
            ArrayList<AccountDetails> list = new ArrayList<>();
            JSONArray jsonElements=null;

            try {
                 // Expects a JSON array of objects, each with uuid, a data object holding title,
                 // and a users array whose first element holds email.
                 jsonElements = new JSONArray(mSettings.getAllAccountDetails());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logs.i("acc_loaded", "jsonElements len--->" + jsonElements.length());
            for (int i = 0; i < jsonElements.length(); i++) {
                JSONObject jsonElement = null;
                try {
                    jsonElement = jsonElements.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject data = null;
                try {
                    data = jsonElement.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AccountDetails accountDetails = new AccountDetails();
                // optString yields "" for a missing uuid or title, so such accounts still appear,
                // under an empty name.
                accountDetails.setUuid(CommonUtility.convertString(jsonElement.optString("uuid")));
                accountDetails.setName(CommonUtility.convertString(data.optString("title")));

                JSONArray users = null;
                try {
                    users = jsonElement.getJSONArray("users");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject user = null;
                try {
                    // Only the first user's email is used for the account.
                    user = users.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(user!=null&&user.length()>0&&user.optString("email")!=null){
                    accountDetails.setEmail(CommonUtility.convertString(user.optString("email")));
                }

                // The name and its details are added together, keeping the two collections
                // aligned.
                accountList.add(accountDetails.getName());
                list.add(accountDetails);

            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<AccountDetails> accountDetails) {
            super.onPostExecute(accountDetails);
            Logs.i("account_tasks",accountDetails.size()+"");
            Logs.i("account_accountList",accountList.size()+"");
            Logs.i("acc_loaded","onPostExecute");
            // Binds first and replaces the accounts field afterwards. The item-click lambda uses
            // the list passed in, while later sheet openings read the field.
            setAccountDetails(accountList,accountDetails);
            accounts = accountDetails;
        }
    }
    private void switchByAction() {
        // A logged-out user has preferences cleared and no account loading.
        if(!mSettings.isLogin()) {
            mSettings.logoutPreferences();
            return;
        }

        // Passes this activity as the listener for the account load.
        mSettings.getAllAccounts(this);

    }

    private void checkAppUpdate() {
        Log.i("app_update_info", "reach app update check");
        // Only the success result is handled; an available update starts the flexible flow and
        // anything else is logged.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Log.i("app_update_info", "reach in response");
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                requestFlexibleUpdate(appUpdateInfo);
                Log.i("app_update_info", "App update available");
            } else {
                Log.e("app_update_info", "App update not available");
            }
        });
    }

    private void requestFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            // The listener is registered before the flow starts, so download and downloaded states
            // are reported; a SendIntentException is only logged.
            appUpdateManager.registerListener(listener);
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, FLEXIBLE_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog. OK calls completeUpdate, which installs the downloaded update and
     * restarts the app, while cancel leaves the update downloaded but not installed.
     */
    private void popupSnackbarForCompleteUpdate() {
        AlertDialog installDialog = new AlertDialog.Builder(this, R.style.LocationAlertDialogue).create();
        installDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater li = LayoutInflater.from(this);
        final View installDialogView = li.inflate(R.layout.app_install_dialogue, null);
        installDialog.setCancelable(true);
        installDialog.setView(installDialogView);
        TextView okBtn = installDialogView.findViewById(R.id.ok);
        TextView cancel = installDialogView.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installDialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.completeUpdate();
                installDialog.dismiss();
            }
        });
        installDialog.show();
    }
}
