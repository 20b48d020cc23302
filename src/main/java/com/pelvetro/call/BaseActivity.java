/*
 * A shared base activity with a helper for adding fragments, a projection for contact queries with
 * matching column indexes, and four dialog fragments for rating, sending an email and exiting. The
 * dialogs form a chain. RatingBarDialog tracks the chosen star value; on Rate it opens
 * RateAppDialog for 4 or more stars and SendEmailDialog otherwise. RateAppDialog and ExitDialog
 * can start an intent to rate the app. ExitDialog's Exit button and RatingBarDialog's don't-remind
 * button finish the host activity. Each dialog overrides show with a guarded commit of its own.
 */
package com.pelvetro.call;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class BaseActivity extends AppCompatActivity {
    public static final int ALL_CONTACTS = 0;
    public static final int FAV_CONTACTS = 1;


    /**
     * Columns for a contacts query; from API 11 on, the primary display name column is used, and
     * before that the older DISPLAY_NAME.
     */
    public static final String[] PROJECTION = new String[] {

            ContactsContract.Contacts._ID,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                    ContactsContract.Contacts.DISPLAY_NAME_PRIMARY :
                    ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
    };

    /**
     * Positions in PROJECTION for reading a cursor built from it: 1 is the name, 2 the number and
     * 3 the photo URI, with the ID at 0. Reordering PROJECTION means updating these constants too.
     */
    public static final int DISPLAY_NAME = 1;
    public static final int PHONE_NUMBER = 2;
    public static final int CONTACT_IMAGE_URI = 3;



    /**
     * Added without the back stack, so Back does not remove the fragment. The commit runs
     * asynchronously and throws if it happens after the activity has saved its state.
     */
    protected void addFragment(@IdRes int containerViewId,@NonNull Fragment fragment, @NonNull String fragmentTag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();
    }

    public void setActionBar(String title){
        // Requires the theme to provide an action bar; otherwise getSupportActionBar returns null
        // and this call throws.
        getSupportActionBar().setTitle(title);
    }
    public static class SendEmailDialog extends DialogFragment {

        public static SendEmailDialog newInstance() {

            Bundle args = new Bundle();

            SendEmailDialog fragment = new SendEmailDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The typed text is read when Send is pressed, not when the dialog is built.
            final EditText edt = new EditText(getActivity());
            edt.setPadding(5,5,5,5);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(edt)
                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(IntentManager.sendEmail(edt.getText().toString()));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener());

            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            // Works like DialogFragment.show but swallows IllegalStateException, so a call made
            // after the state is saved shows nothing instead of crashing; the other dialogs below
            // do the same.
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException exc) {

            }
        }

        class CancelClickListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // cancel runs the dialog's cancel callbacks and then dismisses it.
                dialog.cancel();
            }
        }


    }

    public static class RatingBarDialog extends DialogFragment {
        /**
         * Starts at 5, so pressing Rate without touching the stars takes the 4-or-more branch.
         */
        float rating = 5;

        public static RatingBarDialog newInstance() {

            Bundle args = new Bundle();

            RatingBarDialog fragment = new RatingBarDialog();
            fragment.setArguments(args);
            return fragment;
        }

        private LinearLayout lay;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

            // Wrapped in a centring LinearLayout at wrap_content size, so the bar keeps the width
            // of its five stars.
            lay = new LinearLayout(getActivity());
            RatingBar rBar = new RatingBar(getActivity());
            lay.setGravity(Gravity.CENTER);
            rBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rBar.setNumStars(5);
            // Half-star steps, so ratings run 0, 0.5, 1 and so on up to 5.
            rBar.setStepSize(0.5f);
            lay.addView(rBar);
            mBuilder.setView(lay);
            mBuilder.setIcon(R.mipmap.ic_launcher);
            mBuilder.setTitle(R.string.how_much_like_app);
            mBuilder.setMessage(R.string.if_you_like_give_rate);
            mBuilder.setPositiveButton(R.string.rate, new RatePositiveClickListener(this));
            mBuilder.setNeutralButton(R.string.dont_remind, new RemindLaterClickListener(this));
            // Every change is copied into rating, which the Rate button reads when pressed.
            rBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
            return mBuilder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException exc) {

            }

        }

        class RatePositiveClickListener implements DialogInterface.OnClickListener {
            RatingBarDialog owner;

            RatePositiveClickListener(RatingBarDialog r) {
                owner = r;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: a rating of 4.0 or 4.5 opens RateAppDialog; 3.5 opens SendEmailDialog.
                if (owner.rating >= 4) {
                    RateAppDialog rateAppDialog = RateAppDialog.newInstance();
                    // Shown with the activity's fragment manager, so the next dialog does not
                    // depend on this one, which is being dismissed.
                    rateAppDialog.show(owner.getActivity().getSupportFragmentManager(), null);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {

                    SendEmailDialog sendEmailDialog = SendEmailDialog.newInstance();
                    sendEmailDialog.show(owner.getActivity().getSupportFragmentManager(), null);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }
        }

        class RemindLaterClickListener implements DialogInterface.OnClickListener {
            RatingBarDialog owner;

            RemindLaterClickListener(RatingBarDialog r) {
                owner = r;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records false through PrefUtils.setShowRateDialog, then finishes the whole host
                // activity, not just the dialog.
                PrefUtils.setShowRateDialog(owner.getActivity(), false);
                if (dialog != null) {
                    dialog.dismiss();

                }
                owner.getActivity().finish();

            }
        }

        class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
            RatingBarDialog owner;

            RatingChangeListener(RatingBarDialog r) {
                owner = r;
            }

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is ignored, so changes made in code also update the stored value.
                owner.rating = rating;
            }
        }


    }

    @SuppressLint("ResourceType")
    public static class RateAppDialog extends DialogFragment {
        public static RateAppDialog newInstance() {

            Bundle args = new Bundle();

            RateAppDialog fragment = new RateAppDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.exit_app_dialog_title))
                    .setMessage(R.string.rate_also_on_gp)
                    .setIcon(R.mipmap.ic_launcher)
                    .setNeutralButton(android.R.string.no, new RateLaterClickListener(this))
                    .setPositiveButton(R.string.rate, new OpenStoreClickListener(this));
            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException exc) {

            }
        }


        class OpenStoreClickListener implements DialogInterface.OnClickListener {

            RateAppDialog owner;

            OpenStoreClickListener(RateAppDialog parent) {
                owner = parent;
            }

            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // The preference is written before the store is opened, so it stays false even
                // when no activity can handle the link; that case is ignored silently.
                try {
                    PrefUtils.setShowRateDialog(owner.getActivity(), false);
                    owner.startActivity(IntentManager.getRateAppIntent("https://play.google.com/store/apps/details?id=com.example.app"));
                } catch (ActivityNotFoundException exc) {

                }
            }
        }

        class RateLaterClickListener implements DialogInterface.OnClickListener {

            RateAppDialog owner;

            RateLaterClickListener(RateAppDialog parent) {
                owner = parent;
            }

            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // Closes the dialog without writing the preference, unlike Rate.
                dialog.cancel();
            }
        }


    }

    @SuppressLint("ResourceType")
    public static class ExitDialog extends DialogFragment {
        public static ExitDialog newInstance() {

            Bundle args = new Bundle();

            ExitDialog fragment = new ExitDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getString(R.string.exit_app_dialog_title))
                    .setTitle(getActivity().getString(R.string.exit_app_title))
                    .setMessage(getActivity().getString(R.string.exit_app_description))
                    .setIcon(R.mipmap.ic_launcher)
                    .setNeutralButton(getActivity().getString(R.string.exit), new ExitClickListener(this))
                    .setNegativeButton(android.R.string.no, new StayClickListener(this))
                    .setPositiveButton(getActivity().getString(R.string.like_rate), new RateClickListener(this));
            return builder.create();
        }

        @Override
        public void show(FragmentManager manager, String tag) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            } catch (IllegalStateException exc) {

            }
        }

        class RateClickListener implements DialogInterface.OnClickListener {

            ExitDialog owner;

            RateClickListener(ExitDialog parent) {
                owner = parent;
            }

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Opens the rating intent without writing the preference and without finishing the
                // activity.
                owner.startActivity(IntentManager.getRateAppIntent("https://play.google.com/store/apps/details?id=com.example.app"));
            }
        }

        class StayClickListener implements DialogInterface.OnClickListener {

            ExitDialog owner;

            StayClickListener(ExitDialog parent) {
                owner = parent;
            }

            @Override
            public void onClick(final DialogInterface dialog, int which) {

                dialog.cancel();
            }
        }

        class ExitClickListener implements DialogInterface.OnClickListener {

            ExitDialog owner;

            ExitClickListener(ExitDialog parent) {
                owner = parent;
            }

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Finishes the host activity, and the dialog closes with it.
                owner.getActivity().finish();
            }

        }
    }


}
