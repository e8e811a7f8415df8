/*
 * Settings screen that lets the user pick a server from a fixed spinner list or type a custom
 * address, saves the choice through Settings, and shows activation status with request and
 * completion times. onCreate binds the views and registers a listener with the messaging service
 * that refreshes the status labels. It then fills the spinner and the status texts. The spinner
 * listener writes the chosen address and index into the shared fields link and pos, which
 * clickChange reads to save the address and reset activation. When a device id and push token
 * exist, clickChange also sends the token and stamps a new request time.
 */
package com.elvovan.rbapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elvovan.rbapps.fcm.MyFirebaseMessagingService;
import com.elvovan.rbapps.util.SendPushToken;
import com.elvovan.rbapps.util.UpdateStatusListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingActivity extends AppCompatActivity {

    private EditText mWebAdd;

    private CheckBox mCheck;

    private Spinner mSpinner;

    private TextView mLink, mActivation;

    private LinearLayout mServer_lay, mStatusLay;

    private Settings mSettings;

    private ImageView mServer_Arrow, mStatusArrow;

    private TextView mRequestActivation, mCompleteActivation;

    /**
     * Address chosen by the spinner or typed in the field; it stays empty while the "Other" entry
     * is selected, and clickChange refuses to save while it is empty.
     */
    String link="";
    /**
     * Index of the last selected spinner entry; clickChange saves it as the spinner position and
     * uses it to look up the domain label in spinnerList.
     */
    int pos=0;


    /**
     * Display labels for the spinner; each index matches the address at the same index in linkList
     * inside setSpinner, so both lists must keep the same order and length.
     */
    final ArrayList<String> spinnerList = new ArrayList<String>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Window w = getWindow();
        // Clearing translucency and enabling system bar backgrounds lets the status bar colour
        // take effect; setStatusBarColor exists only from Lollipop, hence the version check.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(getResources().getColor(R.color.black));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mSettings = new Settings(SettingActivity.this);

        mWebAdd=findViewById(R.id.web_et);
        mCheck=findViewById(R.id.check);
        mSpinner=findViewById(R.id.spinner);
        mServer_lay=findViewById(R.id.server_lay);
        mServer_Arrow=findViewById(R.id.servr_arrow);
        mLink=findViewById(R.id.link_txt);
        mActivation=findViewById(R.id.activation_txt);
        mStatusArrow=findViewById(R.id.status_arrow);
        mRequestActivation=findViewById(R.id.request_activation);
        mCompleteActivation=findViewById(R.id.complete_activation);
        mStatusLay = findViewById(R.id.status_lay);

        // The labels are updated through runOnUiThread, so they change on the UI thread whichever
        // thread calls update.
        MyFirebaseMessagingService.bindListener(new UpdateStatusListener() {
            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
            @Override
            public void update() {
                Log.i("status_list", "In Listner");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatusDate();
                        setActivation();
                    }
                });
            }
        });

        // Shows the saved domain label, which is either a spinner label or the custom address
        // stored by clickChange.
        mLink.setText(mSettings.getLinkDomain());
        setSpinner();

        setActivation();
        setStatusDate();

    }

    @SuppressLint("SetTextI18n")
    public void setStatusDate() {

        // A stored time of 0 means none, shown as "-"; clickChange and resendClick clear the
        // completion time to 0 for each new request.
        if (mSettings.getRequestDate()!=0) {
            mRequestActivation.setText(getDate(mSettings.getRequestDate()));
        } else {
            mRequestActivation.setText("-");
        }

        if (mSettings.getCompleteDate()!=0) {
            mCompleteActivation.setText(getDate(mSettings.getCompleteDate()));
        }else {
            mCompleteActivation.setText("-");
        }
    }

    public void setActivation(){
        // clickChange sets this stored flag to false whenever the address changes, so the label
        // then reads pending.
        if (mSettings.getActivation()) {
            mActivation.setText("ACTIVE");
        } else {
            mActivation.setText("ACTIVATION PENDING");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like back; every item is still passed on to the superclass.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void setSpinner(){
        // Addresses for each spinner entry, index for index with spinnerList; the trailing empty
        // string pairs with "Other".
        final ArrayList<String> linkList=new ArrayList<String>();
        linkList.add("https://portal-us.example");
        linkList.add("https://portal-de.example");

        linkList.add("https://view-staging.example");

        // Always add this entry in the last so that, we can show the edittext field to
        // input link. For rest of the items any link can be added.
        linkList.add("");


        spinnerList.add("Acme US");
        spinnerList.add("Acme Germany");
        spinnerList.add("Staging");

        // Always add the "Other" entry as the last entry because we have added the
        // last entry as an empty entry so that, we can show the edittext field to take
        // any link as input.
        spinnerList.add("Other");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,spinnerList);

        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any entry but the last takes its fixed address and hides the text field. The
                // last entry clears link and shows the field instead. For example, position 1 sets
                // link to the second address, while position 3 of the four leaves link empty until
                // clickChange reads the field.
                if (position!=spinnerList.size()-1) {
                    link=linkList.get(position);
                    mWebAdd.setEnabled(false);
                    mWebAdd.setVisibility(View.GONE);
                    mWebAdd.setText("");
                    Log.i("web_url",link+" Link In Spinner");

                }else{
                    Log.i("web_url",link+" Link In Else");
                    link="";
                    mWebAdd.setVisibility(View.VISIBLE);

                    mWebAdd.setEnabled(true);
                    mWebAdd.requestFocus();
                    link="";

                }
                pos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Restores the saved entry; the listener set above then fills link and pos for it.
        mSpinner.setSelection(mSettings.getSpinnerPos());
        // When the saved entry is "Other", the stored server address is put back into the text
        // field so it can be edited.
        if(spinnerList.get(mSettings.getSpinnerPos()).toLowerCase().equals("other")){
            mWebAdd.setText(mSettings.getServerAddress());
        }
    }

    /**
     * Toggles the status panel between visible and gone; the View parameter gives it the signature
     * a layout onClick attribute needs.
     */
    public void clickStatusArrow(View view) {

        if (mStatusLay.getVisibility()==View.VISIBLE){
            mStatusLay.setVisibility(View.GONE);
        } else {
            mStatusLay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same visible and gone toggle for the server selection panel.
     */
    public void changeServerAddres(View view){
        if(mServer_lay.getVisibility()==View.VISIBLE){
            mServer_lay.setVisibility(View.GONE);
        }else{
            mServer_lay.setVisibility(View.VISIBLE);
        }
    }



    @SuppressLint("SetTextI18n")
    public void clickChange(View view) {

        // Text typed in the field wins over the spinner address, so a non-empty trimmed entry
        // replaces link.
        if(mWebAdd.getText().toString().trim()!=null &&
                !mWebAdd.getText().toString().trim().equals("")){
            Log.i("web_url"," Link In Change In");
            link=mWebAdd.getText().toString().trim();
        }

        // Saves only when some address is present, either from the spinner or from the field.
        if(!link.equals("") && (link!=null || mWebAdd.getVisibility()!=View.VISIBLE)){
            Log.i("web_url",link+" Link In Change");
            mSettings.setChangeIp(link);
            mSettings.setSpinnerPos(pos);
            // A visible field means "Other" is active, so the typed URL becomes the domain label.
            // Otherwise the spinner label at pos is stored, e.g. pos 0 stores the first label
            // rather than its address.
            if (mWebAdd.getVisibility() == View.VISIBLE)
                mSettings.setLinkDomain(link);
            else
                mSettings.setLinkDomain(spinnerList.get(pos));


            mLink.setText(mSettings.getLinkDomain());
            // Any address change marks the device inactive until activation is reported again.
            mSettings.setActivation(false);
            setActivation();
            // Hides the keyboard from whichever view holds focus, if one does.
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            Toast.makeText(SettingActivity.this, "Url Change Successfully !!", Toast.LENGTH_SHORT).show();
            // The token is sent only when both a device id and a push token are stored. The
            // request time is then stamped now and the completion time cleared to 0, so that label
            // shows "-".
            if(mSettings.getDeviceId()!=null &&  mSettings.getPushToken()!=null) {
                Log.e("send_push","From Change Url");
                SendPushToken.getInstance(SettingActivity.this).pushToken();
                mSettings.setRequestDate(System.currentTimeMillis());
                mWebAdd.setText("");
                mSettings.setCompleteDate(0);
                setStatusDate();
            }
            // Leaves the screen after a successful save; with no address it stays open and shows a
            // prompt.
            onBackPressed();
        }else{
            Toast.makeText(SettingActivity.this, "Please enter URL !!", Toast.LENGTH_SHORT).show();
        }


    }

    public void resendClick(View view) {

        // Sends the token again under the same device id and push token condition and restarts the
        // request and completion times; otherwise nothing happens.
        if(mSettings.getDeviceId()!=null &&  mSettings.getPushToken()!=null) {
            Log.e("send_push","From Resend Url");
            SendPushToken.getInstance(SettingActivity.this).pushToken();
            mSettings.setRequestDate(System.currentTimeMillis());
            mSettings.setCompleteDate(0);
            mRequestActivation.setText(getDate(mSettings.getRequestDate()));
            setStatusDate();
            Toast.makeText(SettingActivity.this, "Resend Request Successfully !!", Toast.LENGTH_LONG ).show();
        }

    }

    public String getDate(long time)
    {
        // Formats epoch milliseconds day first, on a 12-hour clock with an AM or PM marker, using
        // the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        return dateFormat.format(new Date(time));
    }

}
