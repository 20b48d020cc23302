/*
 * Confirmation screen for one call. onCreate reads the contact from the intent, fills the two text
 * views, wires OK and Abort, and may post the autoCall runnable on the handler. OK, Abort and
 * onStop all remove that runnable, so a pending auto call cannot fire after a manual choice or
 * once the screen has stopped.
 */
package com.pelvetro.call;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

/**
 * Asks before calling the chosen contact. With auto call on, OK happens by itself after the set
 * delay unless Abort or leaving the screen comes first.
 */
public class CallScreenActivity extends BaseActivity implements BaseFragment.OnCallScreenButtonsClick {

    /**
     * Created along with the activity on the main thread, so autoCall runs there and can start
     * activities and finish the screen.
     */
    private final Handler handler = new Handler();
    private Contact contact;
    private final Runnable autoCall = new Runnable() {
        @Override
        public void run() {
            onOkButtonClick(contact);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        setActionBar(getString(R.string.title_call));
        // The intent must carry a Contact under this key; without it, contact is null and the next
        // line throws.
        contact = (Contact) getIntent().getSerializableExtra("KEY_CONTACT");
        ((TextView) findViewById(R.id.tv_name)).setText(contact.getName());
        ((TextView) findViewById(R.id.tv_number)).setText(contact.getNumber());
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkButtonClick(contact);
            }
        });
        findViewById(R.id.btn_abort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAbortButtonClick();
            }
        });
        if (PrefUtils.isAutoCallEnabled(this)) {
            // The delay setting is in seconds, and multiplying by the long 1000L gives
            // milliseconds in long arithmetic; for example, 2 becomes 2000 ms.
            handler.postDelayed(autoCall, PrefUtils.getDelayBeforeAutoCall(this) * 1000L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels a pending auto call, so it does not dial once the screen is
        // stopped.
        handler.removeCallbacks(autoCall);
    }

    @Override
    public void onOkButtonClick(Contact data) {
        // Removing the runnable first stops a manual OK from being followed by a second, automatic
        // call.
        handler.removeCallbacks(autoCall);
        startActivity(IntentManager.getCallAppIntent(data.getNumber(),
                PrefUtils.isShowingDialWindowBeforeCallEnabled(this)));
        finish();
    }

    @Override
    public void onAbortButtonClick() {
        handler.removeCallbacks(autoCall);
        finish();
    }
}
