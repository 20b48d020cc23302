/*
 * Main menu screen. It shows a banner ad, requests seven runtime permissions, and, once
 * READ_CONTACTS is granted, starts two cursor loaders over phone rows: all rows, and starred rows
 * only, both sorted by name. The results pass through addDataToList and fill ContactsRepo for the
 * contact screens. Start opens ContactsActivity, settings opens SettingsActivity, and the rate row
 * opens a web page. The loader ids from BaseActivity pick both the query in onCreateLoader and the
 * target list in onLoadFinished.
 */
package com.pelvetro.call;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,View.OnClickListener {

    private LinearLayout rate;
    /**
     * Both lists are reused: addDataToList clears and refills them on every delivery.
     */
    private List<Contact> allContacts = new ArrayList<>();
    private List<Contact> favContacts= new ArrayList<>();
    private LinearLayout btnStart;
    private FrameLayout nativeAdContainer;
    /**
     * Strips only spaces and hyphens. "555-0100" equals "555 0100", but "+1555" and "1555" differ,
     * because '+' and brackets are kept.
     */
    private boolean areNumbersSame(@NonNull String number1, @NonNull String number2) {
        return number1.replaceAll(" ", "").replaceAll("-", "")
                .equals(number2.replaceAll(" ", "").replaceAll("-", ""));
    }
    private LinearLayout btnSettings, btnTest;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to requestPermission.
     */
    private static final int RequestPermissionCode = 1;

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles only start and settings; the rate row has its own listener.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_start: {
                Intent intent = new Intent(this, ContactsActivity.class);
                this.startActivity(intent);
                break;
            }
            case R.id.btn_settings: {
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                this.startActivity(settingsIntent);
                break;
            }

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Initialises the ad library with the app id from string resources before the banner is
        // built.
        StartAppSDK.init(this, getString(R.string.startappid), true);

        // The banner placement id comes from resources. The view is added to its container before
        // loadAd is called.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);


        LinearLayout adContainer = findViewById(R.id.banner_container2);
        adContainer.addView(adView);

        adView.loadAd();


        // The permission request returns at once. The setup below runs whether or not the
        // permissions have been granted yet; without READ_CONTACTS the loaders wait for the grant.
        if (!checkPermission()) {
            requestPermission();
        }

            btnStart = findViewById(R.id.btn_start);
            btnSettings = findViewById(R.id.btn_settings);
            rate = findViewById(R.id.rate);

            btnSettings.setOnClickListener(this);
            btnStart.setOnClickListener(this);

            // Only READ_CONTACTS gates the loaders, so contacts load even if the other six
            // permissions are denied.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                initContactLoaders();
            }

            // Opens a fixed web page in whatever app handles ACTION_VIEW.
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Uri uri = Uri.parse("https://developer.example/privacy-policy.html");
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myIntent);
                }
            });
        }





    /**
     * initLoader reuses a loader that already has the same id, so calling this from both onCreate
     * and the permission result starts each query only once.
     */
    private void initContactLoaders() {
        // The loader ids choose the query in onCreateLoader and the target list in
        // onLoadFinished.
        getSupportLoaderManager().initLoader(BaseActivity.ALL_CONTACTS, null, this);
        getSupportLoaderManager().initLoader(BaseActivity.FAV_CONTACTS, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Phone rows have one row per number, so a contact with two numbers yields two rows.
        Uri baseUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = BaseActivity.PROJECTION;
        switch (id) {

            case BaseActivity.ALL_CONTACTS: {
                return new CursorLoader(this, baseUri, projection, null,
                        null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            }
            case BaseActivity.FAV_CONTACTS: {
                // STARRED=1 selects only the contacts marked as favourites.
                return new CursorLoader(this, baseUri, projection, ContactsContract.CommonDataKinds.Phone.STARRED + "=?",
                        new String[]{"1"}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            }
        }
        // An unknown id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            // The repo is filled only while it is empty, so the first load wins. addDataToList
            // clears this list first, so a reload or a repeated delivery replaces its rows.
            case BaseActivity.ALL_CONTACTS: {
                addDataToList(data, allContacts);
                if (ContactsRepo.getInstance().isAllContactListEmpty()) {
                    ContactsRepo.getInstance().saveAllContactsInRepo(allContacts);
                }
                break;
            }
            case BaseActivity.FAV_CONTACTS: {
                addDataToList(data, favContacts);
                if (ContactsRepo.getInstance().isFavContactListEmpty()) {
                    ContactsRepo.getInstance().saveFavContactsInRepo(favContacts);
                }
                break;
            }
        }

    }

    /**
     * addDataToList copies the strings out of the cursor, so nothing here holds the cursor after a
     * load.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reads the name, number and photo uri columns of PROJECTION. It skips rows
     * with a null name or number. It also skips a number equal to the last kept one, but only
     * consecutive repeats: the same number on rows 1 and 3 is kept twice. Any exception stops
     * reading and keeps the rows added so far. The list is cleared before the first row.
     */
    private void addDataToList(Cursor data, List<Contact> contacts) {
        // A null cursor leaves the list untouched, without clearing it.
        if (data != null) {
            contacts.clear();
            try {
                // On an empty cursor isAfterLast is already true, so the loop does not run and the
                // list stays empty.
                data.moveToFirst();
                String lastNumber = "";// used to skip consecutive duplicate numbers.
                while (!data.isAfterLast()) {
                    String name = data.getString(BaseActivity.DISPLAY_NAME);
                    String number = data.getString(BaseActivity.PHONE_NUMBER);
                    // Rows come sorted by name, so repeated numbers of one contact usually sit
                    // next to each other. For example, "Anna 555-0100" followed by "Anna 555 0100"
                    // keeps only the first.
                    if (number != null && name != null && !areNumbersSame(number, lastNumber)) {
                        contacts.add(new Contact(name, number, data.getString(BaseActivity.CONTACT_IMAGE_URI)));
                        lastNumber = number;
                    }
                    data.moveToNext();
                }

            } catch (Exception ignored) {
            }
        }
    }


    private void requestPermission() {

        // The order of this array fixes the indexes read in onRequestPermissionsResult: 0 read
        // storage, 1 write storage, 2 SMS, 3 READ_CONTACTS, 4 CALL_PHONE, 5 WRITE_CONTACTS, 6
        // RECORD_AUDIO.
        ActivityCompat.requestPermissions(MenuActivity.this, new String[]{

                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.SEND_SMS,
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.RECORD_AUDIO
        }, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // An empty result array, as when the request is interrupted, skips all handling.
                if (grantResults.length > 0) {
                    boolean ExstorRead = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ExstorWrite = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean Sms = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean Rcontact = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean Ccall = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean Wcontact = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean recaudio = grantResults[6] == PackageManager.PERMISSION_GRANTED;

                    // Matches the check in onCreate: only READ_CONTACTS decides whether contacts
                    // load.
                    if (Rcontact) {
                        initContactLoaders();
                    }

                    // The toast says "granted" only when all seven are granted; a single denial
                    // shows "denied".
                    if (ExstorRead && ExstorWrite && Sms && Rcontact && Ccall && Wcontact && recaudio) {

                        Toast.makeText(MenuActivity.this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MenuActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns true only if all seven permissions are granted, so a single missing one makes
     * onCreate request all seven again.
     */
    public boolean checkPermission() {

        int ExstorRead = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        int ExstorWrite = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int sms = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.SEND_SMS);

        int rc = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_CONTACTS);

        int wc = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_CONTACTS);

        int cc = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CALL_PHONE);

        int al = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.RECORD_AUDIO);

        return ExstorRead == PackageManager.PERMISSION_GRANTED &&
                ExstorWrite == PackageManager.PERMISSION_GRANTED &&
                sms == PackageManager.PERMISSION_GRANTED &&
                rc == PackageManager.PERMISSION_GRANTED &&
                wc == PackageManager.PERMISSION_GRANTED &&
                cc == PackageManager.PERMISSION_GRANTED &&
                al == PackageManager.PERMISSION_GRANTED;
    }

}
