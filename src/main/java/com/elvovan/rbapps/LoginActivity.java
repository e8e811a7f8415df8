/*
 * Runs the sign-in screen: the user picks a server environment from a chip group, types an
 * email-style username, and the screen either hands off to single sign-on in a browser tab or asks
 * for a password and, when enabled, a captcha. Password login and the final SSO step go through
 * the shared Volley queue, while the SSO check and captcha fetch use Retrofit; the SSO result
 * comes back through onNewIntent. Both login paths branch on the returned accounts array, show an
 * account picker when there is more than one, then store the user in Settings and open the
 * dashboard. Whether the password layout is visible decides if a login click runs the SSO check or
 * submits the password.
 */
package com.elvovan.rbapps;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.github.razir.progressbutton.ButtonTextAnimatorExtensionsKt;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import com.github.razir.progressbutton.ProgressButtonHolderKt;
import com.github.razir.progressbutton.ProgressParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elvovan.rbapps.databinding.ActivityLoginBinding;
import com.elvovan.rbapps.listeners.LoginStausListener;
import com.elvovan.rbapps.model.UserVM;
import com.elvovan.rbapps.model.login.LoginViewModel;
import com.elvovan.rbapps.model.login.RecieveCaptcha;
import com.elvovan.rbapps.model.login.SSOCheckRequest;
import com.elvovan.rbapps.model.login.SSOCheckResponse;
import com.elvovan.rbapps.retrofit.APIError;
import com.elvovan.rbapps.retrofit.ApiClient;
import com.elvovan.rbapps.retrofit.ErrorHandler;
import com.elvovan.rbapps.retrofit.RetrofitApiInterface;
import com.elvovan.rbapps.service.VolleyCommonQueue;
import com.elvovan.rbapps.util.CommonFeature;
import com.elvovan.rbapps.util.CommonUtility;
import com.elvovan.rbapps.util.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Implements LoginStausListener so that, once onCreate has registered it through
 * Settings.bindListener, updateStatus receives the outcome of a user check run by Settings.
 */
public class LoginActivity extends AppCompatActivity implements LoginStausListener {

    private static final String TAG = "loginact";
    /**
     * Holds the SSO uri exactly as the last positive SSO check returned it, before redirect_uri is
     * rewritten; being public static, other classes can read it without an instance of this
     * activity.
     */
    public static String ssoUrl = "";

    private LinearLayout mLin;
    private Spinner mSpinner;
    private EditText mUserId;
    private Button mLogin_btn;
    private Settings mSettings;
    private ProgressBar mProgress;
    private TextView mBottom_tv;
    private LoginViewModel mViewmodel;
    private ScrollView mScrollView;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * pick out the phone-state answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL = 11;
    private ActivityLoginBinding binding;
    private EditText mCaptcha_txt;
    private SVGImageView mCaptcha_img;
    private LinearLayout mCaptcha_lay;
    private ProgressBar mProgressbar;
    private TextInputLayout mPass_lay;

    private Call<JsonObject> loginCall;
    /**
     * Kept so a new SSO check can cancel one that is still pending, leaving at most one SSO
     * callback in flight.
     */
    private Call<SSOCheckResponse> ssoCall;
    /**
     * Server-issued id of the captcha currently on screen, sent with the typed captcha text;
     * loadCaptcha clears it before each fetch so a failed fetch leaves it empty instead of pairing
     * new text with an old image's id.
     */
    private String captchaUUID = "";

    /**
     * Both are read from the launching intent's extras in onCreate; in this class they are only
     * logged.
     */
    String fcm_conf = null, fcm_title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this call has to
        // stay ahead of DataBindingUtil.setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSettings = new Settings(this);
        // Registers this activity with Settings so later user checks report back through
        // updateStatus.
        Settings.bindListener(this);

        mViewmodel = ViewModelProviders.of(LoginActivity.this).get(LoginViewModel.class);
        binding= DataBindingUtil.setContentView(this, R.layout.activity_login);
        // Without a lifecycle owner the layout cannot observe the view model's LiveData, so
        // username and Password would not stay in sync with the text fields.
        binding.setLifecycleOwner(this);
        binding.setViewmodel(mViewmodel);

        mScrollView=binding.scrollView;
        mUserId = binding.username;
        mBottom_tv = binding.textView4;
        mLin = binding.mainLay;
        mCaptcha_txt=binding.captchaTxt;
        mCaptcha_lay=binding.captchaLay;
        mProgressbar=binding.pbHeaderProgress;
        mCaptcha_img=binding.captchaImage;
        mPass_lay=binding.passTextInput;
        mLogin_btn=binding.loginBtn;

        // The span below covers indices 6 to 9 of the text rendered from this HTML, colouring that
        // run green on top of the underline.
        Spannable wordToSpan = new SpannableString(Html.fromHtml("Click <u> Here </u> To Proceed Without Login"));
        wordToSpan.setSpan(new ForegroundColorSpan(Color.GREEN), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mBottom_tv.setText(wordToSpan);
        checkApkUpdateState();
        Log.e("logout_check", "in login");

        Intent intent = getIntent();
        fcm_conf = intent.getStringExtra("fcm_confirm");
        fcm_title = intent.getStringExtra("fcm_title");
        Log.i("fcm_confirm", fcm_conf + " Fcm");

        // A push token is only requested when none is stored; if the instance-id token is not
        // ready yet, getToken returns null, null is stored, and the next launch tries again.
        if (mSettings.getPushToken() == null) { // TOKEN_GETTING FOR FIREBASE PUSH NOTIFICATION
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            mSettings.setPushToken(refreshedToken);
            Log.d(TAG, "Refreshed token: " + refreshedToken + " Login");
        }
        Log.i(TAG, mSettings.getPushToken() + " PushToken");

        // Lets the user open the notification list without logging in.
        mBottom_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(LoginActivity.this, NotificationList.class);
                startActivity(intent1);

            }
        });

        // Binding ties the button to this activity's lifecycle, and it must happen before
        // showProgressLogin and stopLoginProgress call showProgress and hideProgress on the
        // button.
        ProgressButtonHolderKt.bindProgressButton(LoginActivity.this, mLogin_btn);
        ButtonTextAnimatorExtensionsKt.attachTextChangeAnimator(mLogin_btn);

        // Pressing Done on the keyboard runs the same path as the login button; onLoginClick
        // ignores its View argument, so null is fine.
        binding.password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onLoginClick(null);
                    handled = true;
                }
                return handled;
            }
        });

        // Same Done handling as the password field, so the user can submit straight from the
        // captcha box.
        binding.captchaTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onLoginClick(null);
                    handled = true;
                }
                return handled;
            }
        });

        binding.username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This watcher only ever enables the login button, and only once the trimmed username
            // passes the email check.
            @Override
            public void afterTextChanged(Editable s) {
                Logs.i("valid_user", CommonUtility.isValidEmail(mViewmodel.username.getValue()) + " : " + mViewmodel.username.getValue());
                if(CommonUtility.isValidEmail(mViewmodel.username.getValue().trim()))
                    mLogin_btn.setEnabled(true);
            }
        });


        // Checked before the group listener is attached, so this initial selection does not
        // trigger a captcha load; setDefaultSelection below may then move the selection to the
        // stored server.
        binding.usProd.setChecked(true);
        binding.chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // If no chip is checked, the name stays empty and the position stays 0.
                String serv_name="";
                int pos=0;

                // Maps chip to saved position: US gives 0, DE gives 1, the moro chip gives 2 and
                // staging gives 3, so positions are not in chip order.
                if(binding.usProd.isChecked()) {
                    serv_name=getString(R.string.us_env);
                }
                else if(binding.deProd.isChecked()){
                    serv_name=getString(R.string.de_env);
                    pos=1;
                }
                else if(binding.staging.isChecked()) {
                    serv_name=getString(R.string.staging_env);
                    pos=3;
                }
                else if(binding.moro.isChecked()) {
                    serv_name=getString(R.string.moro_env);
                    pos=2;
                }

                // Hiding the password layout makes the next login click run the SSO check again,
                // this time against the newly chosen server.
                mPass_lay.setVisibility(View.GONE);
                mSettings.setSpinnerPos(pos);
                // Stores the chosen environment's server link, looked up by the environment name
                // resolved above.
                mSettings.setChangeIp(mSettings.getServerLink(serv_name));
                // Fetches a fresh captcha for the new server; when captcha is enabled, loadCaptcha
                // shows the password layout again, so the SSO check is skipped until it is hidden
                // once more.
                loadCaptcha(null);
                Logs.e("chip_selection", serv_name+" >> "+mSettings.getServerLink(serv_name));
            }
        });

        setDefaultSelection();
    }

    /**
     * Matches the stored server address to a chip; checking a chip other than the current one runs
     * the group listener, which saves the position and reloads the captcha.
     */
    private void setDefaultSelection() {
        String chip_sel=mSettings.getServerAddress().replace("/services/","");
        Logs.i("chip_selection", "Default: "+chip_sel);
        switch (chip_sel){
            case "https://view.example":
                binding.usProd.setChecked(true);
                break;
            case "https://view-de.example":
                binding.deProd.setChecked(true);
                break;
            case "https://view-staging.example":
                binding.staging.setChecked(true);
                break;
            case "https://view-insight.example":
                binding.moro.setChecked(true);
                break;
        }
    }

    /**
     * Takes a View so the layout can bind it as a click handler; code in this class passes null.
     * With captcha disabled it hides the captcha area and spinner and returns, leaving the
     * password layout as it was.
     */
    public void loadCaptcha(View v) {
        if(!mSettings.isCaptchaEnable()){
            hideAll();
            return;
        }
        // Clears the old text and id before the fetch, so nothing typed for a previous image is
        // sent with the new one.
        mPass_lay.setVisibility(View.VISIBLE);
        mCaptcha_txt.setText("");
        captchaUUID = "";
        showProgress(true);
        getCaptcha();
    }

    private void hideAll() {
        mCaptcha_lay.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
    }

    /**
     * The spinner and the captcha layout are shown one at a time: loading shows only the spinner,
     * and finishing shows only the captcha layout.
     */
    private void showProgress(boolean isLoading) {
        if(isLoading){
            mProgressbar.setVisibility(View.VISIBLE);
            mCaptcha_lay.setVisibility(View.GONE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mCaptcha_lay.setVisibility(View.VISIBLE);
        }
    }

    private void expand() {
        mLin.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLin.measure(widthSpec, heightSpec);

        ValueAnimator mAnimator = slideAnimator(0, mLin.getMeasuredHeight());
        mAnimator.start();
    }

    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = mLin.getLayoutParams();
                layoutParams.height = value;
                mLin.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Cancels a posted notification by its id through the application context's notification
     * service.
     */
    public void dismissNotification(int id) {
        NotificationManager nMgr = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(id);
    }

    public void checkPermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_REQUEST_CALL);
            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(LoginActivity.this, "We Need This Permission For Detect Device ID !!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    public void setSpinner(){
        final List<String> spinnerList = new ArrayList<String>();
        spinnerList.add("Select Service Type");
        spinnerList.add("Shipment");
        spinnerList.add("Assets");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
        mSpinner.setAdapter(dataAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    user_type = spinnerList.get(position);

                    if(user_type.equals("Assets")) {
                        user_type = "SREI";
                        user_param = "cid";
                    }
                    else {
                        user_param = "email";
                        user_type = "";
                    }
                } else
                    user_type = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpinner.setSelection(1);
    }

    /**
     * Handles the login button in stages: the username must be a valid email, a hidden password
     * layout sends it to the SSO check, otherwise a password is required, then the captcha when
     * enabled, then an FCM token before the credentials are posted.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void onLoginClick(View btn_login){
        String s = mViewmodel.username.getValue();
        String p = mViewmodel.Password.getValue();

        // An invalid username stops here with an inline error, before any network call.
        if(!CommonUtility.isValidEmail(mViewmodel.username.getValue())){
            binding.username.setError("Invalid Username");
            return;
        }

        // A hidden password layout means the server has not yet said whether this user uses SSO,
        // so the click runs that check instead of submitting a password.
        if(mPass_lay.getVisibility()==View.GONE){
            checkSSO(s);
            return;
        }


        if (p != null && !p.isEmpty()) {

            String captcha=mCaptcha_txt.getText().toString().trim();
            // The nested check only applies when captcha is enabled: the trimmed text must then be
            // at least four characters, so three characters shows the dialog and returns.
            if(mSettings.isCaptchaEnable())
            if(captcha.length()<4){
                CommonUtility.ShowDialog(LoginActivity.this, "Please enter captcha !!");
                return;
            }

            // The login body carries the FCM token, so the request waits until one is stored.
            if (mSettings.getFCMToken() != null && !mSettings.getFCMToken().isEmpty() ) {

                hideKeyboard();
                loginApi(captcha);
            } else {
                // Marks a pending login so the token callback in fetchFCMToken calls onLoginClick
                // again once the token arrives.
                isRefreshing=true;
                fetchFCMToken();
                mSettings.showToast("Retrieving info....");
            }
        } else
            binding.password.setError("Please enter Password");
    }

    /**
     * Posts the credentials as JSON, shows a blocking progress dialog until either callback runs,
     * and on success either opens the account picker or stores the user and moves to the
     * dashboard.
     */
    public void loginApi(String capchaText) {
        if (loginCall != null) loginCall.cancel();
        // The progress dialog is hidden again in both the success and the error listener.
        CommonUtility.showProgressDialog(LoginActivity.this, "Authenticating......", false);
        JSONObject jsonObject = new JSONObject();
        try {
            // The username key comes from user_param, "email" unless changed, so the body looks
            // like {"email":..., "password":..., "fcm_token":..., "captcha_text":...,
            // "captcha_uuid":...}.
            jsonObject.put(user_param, mViewmodel.username.getValue());
            jsonObject.put("password", mViewmodel.Password.getValue());
            jsonObject.put("fcm_token", mSettings.getFCMToken());
            jsonObject.put("captcha_text", capchaText);
            // The captcha id is an empty string when captcha is disabled or the last fetch failed.
            jsonObject.put("captcha_uuid", captchaUUID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the field names are logged, the request carries the password
        Log.i("response_login", jsonObject.names() + " Pass");
        String url = mSettings.getServerAddress() + "/services/auth/login";

        Log.i("response_login", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonUtility.hideProgressDialog();
                        if (response != null) {
                            try {
                                // A response without an "accounts" array throws here and ends in
                                // the generic error dialog below.
                                JSONArray jsonArray = response.getJSONArray("accounts");
                                Logs.i("resp_login", jsonArray.length() + " length");
                                // More than one account opens the picker and the login continues
                                // in switchAccoutnApi; zero or one account logs in at once with
                                // this response.
                                if (jsonArray.length() > 1) {
                                    switchAccount(jsonArray);
                                } else {
                                    stopLoginProgress("Login");
                                    mSettings.setLogin(true);

                                    UserVM vm = new UserVM();
                                    vm.fromJson(response.toString());
                                    Log.i("response_login", response.toString());
                                    mSettings.setUser(vm);
                                    String msg = "Succesfully logged in.";
                                    // The server's responseMessage replaces the default toast text
                                    // when present.
                                    msg = response.optString("responseMessage", msg);
                                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    navigateUser("Welcome " + mSettings.getAccountName());
                                }
                                Logs.i("resp_login", jsonArray.toString());

                            } catch (final JSONException e) {
                                e.printStackTrace();
                                CommonUtility.ShowDialog(LoginActivity.this, "Something went wrong!!");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("response_login", error.toString() + " Error");
                CommonUtility.hideProgressDialog();
                stopLoginProgress("Login");
                // A missing connection gets a network toast, an error carrying a server response
                // shows its raw body bytes as text, and any other error only resets the button.
                if (error instanceof NoConnectionError) {
                    if (LoginActivity.this != null) {
                        Toast.makeText(LoginActivity.this, "Something went wrong with network", Toast.LENGTH_SHORT).show();
                    }
                } else if (error.networkResponse != null) {
                    if (LoginActivity.this != null) {

                        Toast.makeText(LoginActivity.this, new String(error.networkResponse.data), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }) {
            // JsonObjectRequest sends the JSON object above as the body, so this empty parameter
            // map adds nothing to the request.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

        };
        // Hands the request to the app-wide Volley queue held by VolleyCommonQueue.
        VolleyCommonQueue.getInstance(LoginActivity.this).sendCustomRequest(request);
    }

    /**
     * Asks the server whether this username signs in through SSO; a yes opens the SSO page in a
     * browser tab, a no reveals the password field so the next click submits the password.
     */
    private void checkSSO(String username) {
        if (ssoCall != null) ssoCall.cancel();
        // Passing false shows the login_start text on the button while the check runs.
        showProgressLogin(false);
        RetrofitApiInterface apiInterface = ApiClient.getClient(this).create(RetrofitApiInterface.class);
        SSOCheckRequest ssoCheckRequest = new SSOCheckRequest();
        ssoCheckRequest.setUsername(username);
        Call<SSOCheckResponse> call = apiInterface.checkSSOUser(ssoCheckRequest);
        ssoCall = call;
        call.enqueue(new Callback<SSOCheckResponse>() {
            @Override
            public void onResponse(Call<SSOCheckResponse> call, retrofit2.Response<SSOCheckResponse> response) {
                Logs.i("sso_check", response.isSuccessful() + " : " + call.request());
                if (response.isSuccessful() && response.body() != null) {
                    Logs.i("sso_check", new Gson().toJson(response.body()));
                    SSOCheckResponse body = response.body();
                    // For SSO users the returned uri has its redirect_uri rewritten to this app's
                    // rbmyauth scheme, so the browser hands the result back to the app.
                    if (body.getSso()) {
                        ssoUrl=body.getUri();
                        mPass_lay.setVisibility(View.GONE);
                        redirectForSSO(replaceUriParameter(Uri.parse(body.getUri()),"redirect_uri",
                                "rbmyauth://"+"myssoresponse"));
                    }else {
                        mLogin_btn.setText(getString(R.string.login_btn_txt));
                        mPass_lay.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An unsuccessful response shows the server's error message when ErrorHandler
                    // can extract one, else a generic dialog.
                    APIError error = ErrorHandler.checkApiError(response, LoginActivity.this);
                    if (error != null && error.message() != null) {
                        String msg = "" + error.message();
                        CommonUtility.ShowDialog(LoginActivity.this, msg);
                    } else {
                        CommonUtility.ShowDialog(LoginActivity.this, "Something went wrong!!");
                    }
                }
                // The button is reset after every response, including the SSO case where the
                // browser has already been opened.
                stopLoginProgress("Login");
            }

            @Override
            public void onFailure(Call<SSOCheckResponse> call, Throwable t) {
                Logs.e("sso_check", t.toString());
                stopLoginProgress("Login");
                ErrorHandler.showError(t, LoginActivity.this);
            }
        });
    }

    private Uri replaceUriParameter(Uri uri, String key, String newValue) {
        String inParamVal = uri.getQueryParameter(key);
        String narg=Uri.parse(inParamVal).getQueryParameter("args");
        Logs.i("query_param", inParamVal+" :");
        Logs.e("query_param", narg+" :");
        inParamVal=newValue+"?args="+narg;
        Logs.e("query_param", inParamVal+" :");
        final Set<String> params = uri.getQueryParameterNames();
        // clearQuery drops every parameter, so the loop re-adds each name, swapping in the new
        // value only for key.
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            newUri.appendQueryParameter(param, param.equals(key)
                    ? inParamVal : uri.getQueryParameter(param));
        }
        return newUri.build();
    }

    /**
     * Opens the SSO page in a Custom Tab and falls back to a plain ACTION_VIEW intent when no
     * activity can handle the tab.
     */
    private void redirectForSSO(Uri ssoUri) {
        try{
            Logs.i("redirect_uri_final", ssoUri.toString()+" : ");
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(LoginActivity.this, ssoUri);
        } catch (ActivityNotFoundException e) {
            // If Chrome Tabs is not installed open SSO link in external browser
            Log.e("LoginActivity", "Chrome tabs not installed, so open SSO link in external browser");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, ssoUri);
            startActivity(browserIntent);
        }
    }

    /**
     * The intent whose data carries the SSO result arrives here when it is delivered to this
     * existing activity instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getSSoCode(intent);
    }

    /**
     * Reads code, session_state, state and args from the returned uri and finishes the SSO login
     * on the server; an intent without data only shows a toast.
     */
    private void getSSoCode(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String code=intent.getData().getQueryParameter("code");
            String session_state=intent.getData().getQueryParameter("session_state");
            String state=intent.getData().getQueryParameter("state");
            String args=intent.getData().getQueryParameter("args");
            Logs.e("sso_success", session_state+" :SESSION_STATE");
            ssoLogin(state, session_state, code, args);
        } else mSettings.showToast("Something went wrong!!");
    }

    /**
     * Sends the SSO result to the server as a GET with each value URI-encoded, then handles the
     * response like the password login: a picker for several accounts, otherwise store the user
     * and go to the dashboard.
     */
    private void ssoLogin(String state, String session_state, String code, String args) {
        // Passing true shows the login_tradi text on the button during this request.
        showProgressLogin(true);
        String url = mSettings.getServerAddress() + "/services/mobile/sso_checker" +
                "?state="+Uri.encode(state)+
                "&session_state="+Uri.encode(session_state)+
                "&code="+Uri.encode(code)+
                "&args="+Uri.encode(args)+
                "&source="+"rbMyAuth";
        Log.i("response_login", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CommonUtility.hideProgressDialog();
                        // Unlike loginApi, the button is reset before branching, so it is also
                        // reset when the account picker opens.
                        stopLoginProgress("Login");
                        if (response != null) {
                            try {
                                JSONArray jsonArray = response.getJSONArray("accounts");
                                Logs.i("resp_login", jsonArray.length() + " length");
                                if (jsonArray.length() > 1) {
                                    switchAccount(jsonArray);
                                } else {
                                    stopLoginProgress("Login");
                                    mSettings.setLogin(true);

                                    UserVM vm=new UserVM();
                                    vm.fromJson(response.toString());
                                    Log.i("response_login", response.toString());
                                    mSettings.setUser(vm);
                                    String msg="Succesfully logged in.";
                                    msg=response.optString("responseMessage", msg);
                                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    navigateUser("Welcome "+mSettings.getAccountName());
                                }
                                Logs.i("resp_login", jsonArray.toString());

                            } catch (final JSONException e) {
                                e.printStackTrace();
                                CommonUtility.ShowDialog(LoginActivity.this, "Something went wrong!!");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("response_login", error.toString() + " Error");
                CommonUtility.hideProgressDialog();
                stopLoginProgress("Login");
                if (error instanceof NoConnectionError) {
                    if (LoginActivity.this != null) {
                        Toast.makeText(LoginActivity.this, "Something went wrong with network", Toast.LENGTH_SHORT).show();
                    }
                } else if (error.networkResponse != null) {
                    if (LoginActivity.this != null) {

                        Toast.makeText(LoginActivity.this, new String(error.networkResponse.data), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }) {
            // The GET carries no body, so neither this empty map nor the Content-Type header below
            // adds any data.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

        };
        VolleyCommonQueue.getInstance(LoginActivity.this).sendCustomRequest(request);
    }

    /**
     * Restores the button's text and makes it clickable again, undoing showProgressLogin.
     */
    private void stopLoginProgress(String txt) {
        mLogin_btn.setClickable(true);
        DrawableButtonExtensionsKt.hideProgress(mLogin_btn, txt);
    }

    /**
     * Replaces the button text with a white progress drawable and a label chosen by isSSO, and
     * makes the button unclickable so a pending request cannot be started twice by tapping.
     */
    private void showProgressLogin(boolean isSSO){
        DrawableButtonExtensionsKt.showProgress(mLogin_btn, new Function1<ProgressParams, Unit>() {
            @Override
            public Unit invoke(ProgressParams progressParams) {
                progressParams.setButtonTextRes(isSSO? R.string.login_tradi:R.string.login_start);
                progressParams.setProgressColor(Color.WHITE);
                return Unit.INSTANCE;
            }
        });
        mLogin_btn.setClickable(false);
    }

    /**
     * Selected account id and title, written by the picker's selection callback and read when OK
     * is pressed.
     */
    String aid = "";
    String acc_name = "";

    /**
     * Builds the account picker: each element's data.title and uuid go into two lists at the same
     * index, so a spinner position picks both the name shown and the id sent to switchAccoutnApi.
     */
    public void switchAccount(JSONArray jsonArray) throws JSONException {
        final List<String> linkList = new ArrayList<String>();
        final List<String> aids = new ArrayList<String>();
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        Window window = builder.getWindow();
        // A transparent window background lets the inflated layout's own background show as the
        // dialog's shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        @SuppressLint("InflateParams") View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.switch_account_dialogue_login, null);
        builder.setCancelable(true);
        builder.setView(view);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObjectData = jsonArray.getJSONObject(i).getJSONObject("data");
            JSONObject jsonObjectUUID = jsonArray.getJSONObject(i);
            Log.i("acc_name", jsonObjectData.getString("title") + " >> " + jsonObjectUUID.getString("uuid"));

            Log.i("acc_size", CommonUtility.convertString(jsonObjectData.getString("title")));
            // Titles and uuids both pass through CommonUtility.convertString before display and
            // use.
            linkList.add(CommonUtility.convertString(jsonObjectData.get("title").toString()));
            aids.add(CommonUtility.convertString(jsonObjectUUID.getString("uuid")));
        }

        final Spinner spinner = view.findViewById(R.id.spinner);
        final Button ok_btn = view.findViewById(R.id.ok);
        spinner.setAdapter(new ArrayAdapter<String>(LoginActivity.this, android.R.layout.simple_spinner_dropdown_item, linkList));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection also stores the title as the account type in Settings, before OK
                // is pressed.
                aid = aids.get(position);
                acc_name = linkList.get(position);
                mSettings.setAccountType(linkList.get(position));
                Logs.i("acc_size", aids.get(position) + " :: " + linkList.get(position));
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever account was last selected; the dialog is dismissed right after
                // the request is queued.
                switchAccoutnApi(aid);
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts the chosen account id with the FCM token; the response is stored as the logged-in
     * user, and the account type is set to the picked title before navigating.
     */
    public void switchAccoutnApi(String aid) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aid", aid);
            jsonObject.put("fcm_token", mSettings.getFCMToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("respo_switch", jsonObject.toString() + " Pass");
        String url = mSettings.getServerAddress() + "/services/account/switch_account";
        CommonUtility.showProgressDialog(LoginActivity.this, "Authenticating......", false);
        Log.i("response_login", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("response_login", "s response ------->" + response.toString() + "-<rr");
                        CommonUtility.hideProgressDialog();
                        mSettings.setAccountType(acc_name);

                        UserVM vm = new UserVM();
                        vm.fromJson(response.toString());
                        Logs.i("respo_switch", response.toString());

                        mSettings.setUser(vm);
                        String msg = "Succesfully logged in.";
                        msg = response.optString("responseMessage", msg);
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        navigateUser("");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("respo_switch", error.toString() + " Error");
                CommonUtility.hideProgressDialog();
                if (error instanceof NoConnectionError) {
                    if (LoginActivity.this != null) {
                        Toast.makeText(LoginActivity.this, "Something went wrong with network", Toast.LENGTH_SHORT).show();
                    }
                } else if (error.networkResponse != null) {
                    if (LoginActivity.this != null) {

                        Toast.makeText(LoginActivity.this, new String(error.networkResponse.data), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }

        };
        VolleyCommonQueue.getInstance(LoginActivity.this).sendCustomRequest(request);
    }

    /**
     * Defaults for the login body: user_param names the username key used by loginApi.
     */
    String user_type = "SREI";
    String user_param = "email";
    String deviceId = "";

    /**
     * With no focused view, getCurrentFocus returns null and the call throws, which the catch
     * absorbs, leaving the keyboard as it is.
     */
    public void hideKeyboard() {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the settings item opens another screen; true is returned for every item.
        if (id == R.id.action_settings) {
            Intent i = new Intent(this, SettingActivity.class);
            startActivity(i);
        }
        return true;
    }

    /**
     * Click handler taking a View so the layout can bind it; opens the same settings screen as the
     * menu item.
     */
    public void serverClick(View view) {
        Intent i = new Intent(this, SettingActivity.class);
        startActivity(i);
    }

    /**
     * Delegates the update check to the shared CommonFeature instance.
     */
    private void checkApkUpdateState() {
        CommonFeature commonFeature = CommonFeature.getInstance(LoginActivity.this);
        commonFeature.checkApkUpdateState();
    }

    /**
     * True only while a login click is waiting for an FCM token; the token callback clears it
     * before retrying so the retry runs once.
     */
    private  boolean isRefreshing=false;
    private void fetchFCMToken(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the flag is cleared and no login is retried; the user must
                        // click again, which starts a new fetch.
                        if (!task.isSuccessful()) {
                            isRefreshing=false;
                            Logs.e("fcm_retriv", task.getException()+" Failed");
                            return;
                        }
                        String token = task.getResult().getToken();
                        // The token is stored before onLoginClick re-runs, so the retry passes the
                        // token check and calls loginApi.
                        mSettings.setFCMToken(token);
                        if(isRefreshing){
                            isRefreshing=false;
                            onLoginClick(null);
                        }
                        Logs.i("fcm_retriv", token);
                    }
                });
    }

    /**
     * Called through the listener bound in onCreate: a successful user check goes straight to the
     * dashboard, a failed one marks the user logged out.
     */
    @Override
    public void updateStatus(boolean isUserMeSuccess, Throwable error) {
        Log.e("user_me", "updateStatus==>");
        if (isUserMeSuccess) navigateUser("");
        else mSettings.setLogin(false);
    }

    /**
     * Marks the session logged in, asks Settings to load all accounts, opens the dashboard with
     * CLEAR_TOP and finishes this screen so Back does not return here; the msg argument is not
     * shown.
     */
    private void navigateUser(String msg) {
        mSettings.setLogin(true);
        mSettings.getAllAccounts(LoginActivity.this);
        Intent i = new Intent(LoginActivity.this, DashboardActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        Log.d("onBackPressed", "onBackPressed");
        finish();
        super.onBackPressed();
    }

    public void logoClick(View view) {
    }

    /**
     * Requests a captcha with the current time as an argument, so each call sends a different
     * value; on success it records the captcha id and, for the moro server, draws the SVG image.
     */
    private void getCaptcha() {
        Call<RecieveCaptcha> call = ApiClient.getClient(this).create(RetrofitApiInterface.class).fetchCaptcha(System.currentTimeMillis());
        Logs.i("fetch_capcha", "Fetching captcha "+System.currentTimeMillis());
        call.enqueue(new Callback<RecieveCaptcha>() {
            @Override
            public void onResponse(Call<RecieveCaptcha> call, retrofit2.Response<RecieveCaptcha> response) {
                Logs.i("fetch_capcha", call.request()+"");
                // Stopping the spinner shows the captcha layout; the last line of this callback
                // then decides its final visibility.
                showProgress(false);
                if (response.isSuccessful() && response.body() != null) {
                    Log.i("LoginActivity", "Captcha loaded successfully!");
                    captchaUUID=response.body().getUuid();
                    Logs.i("fetch_capcha", mSettings.isMorohub()+" : Captcha UUID "+captchaUUID);
                    if(mSettings.isMorohub())
                        setImage(response.body().getCaptcha());
                    // Show captcha image
                    if(mSettings.isMorohub()) {
                        captchaUUID = response.body().getUuid();
                        Logs.i("fetch_capcha", "Captcha UUID " + captchaUUID);
                        setImage(response.body().getCaptcha());
                    }
                    else {
                        // For other servers the captcha area and spinner are hidden, though the id
                        // received above is kept.
                        Log.i("LoginActivity", "Not Morohub server selected Anymore!!");
                        hideAll();
                    }
                } else {
                    // Error response
                    Log.i("LoginActivity", "Failed to load captcha: " + response.code() + " : " + response.errorBody().toString());
                    Logs.e("fetch_capcha", response.errorBody().toString());
                }

                // Whatever the response, the captcha layout ends up visible only when the moro
                // server is selected.
                mCaptcha_lay.setVisibility(!mSettings.isMorohub() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<RecieveCaptcha> call, Throwable t) {
                // A failed call only stops the spinner, leaving the captcha id empty as
                // loadCaptcha set it.
                showProgress(false);
                Logs.e("fetch_capcha", t.toString());
            }
        });
    }

    /**
     * Parses the SVG markup from the server; when parsing fails the previous image stays and only
     * an error is logged.
     */
    private void setImage(String captcha) {
        Log.i("LoginActivity", ""+captcha);

        SVG captchaIMg= null;
        try {
            captchaIMg = SVG.getFromString(captcha);
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
        if(captchaIMg!=null) {
            mCaptcha_lay.setVisibility(View.VISIBLE);
            mCaptcha_img.setSVG(captchaIMg);
        }
        else Logs.e("fetch_capcha", "Can't convert into image");
    }
}
