/*
 * Builds a consent dialog whose text joins the prefix, terms, infix, privacy and suffix strings,
 * then marks the terms and privacy parts as red clickable spans. Each span opens a web view
 * activity with the matching page. Agreeing records that the first entry is done, starts the main
 * activity and dismisses the dialog, while disagreeing ends the process. Both links share one
 * static timestamp, so a tap within a second of any accepted link tap is ignored.
 */
package app.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.cherry.cn.R;
import com.welvanor.album.AlbumApplication;
import com.welvanor.album.activity.MainActivity;

import app.cache.PreferenceStore;

public class PrivacyDialogFragment extends DismissDialogFragment {

    /**
     * Because the field is static, both spans and every instance share it; it holds the
     * milliseconds of the last accepted link tap.
     */
    public static long lastClickTime = 0;

    public ViewGroup rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.dialog_privacy_protocol, container, false);
        TextView content = rootView.findViewById(R.id.privacy_content);
        Button agreenButton = rootView.findViewById(R.id.btn_agreen);
        agreenButton.setOnClickListener(v -> onAgreeClicked(v));
        TextView disagreeText = rootView.findViewById(R.id.tv_disagreen);
        disagreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process rather than only closing the dialog.
                System.exit(0);
            }
        });
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        String prefix = getResources().getString(R.string.privacy_dialog_content_prefix);
        String privacy = getResources().getString(R.string.privacy_dialog_content_privacy);
        String infix = getResources().getString(R.string.privacy_dialog_content_infix);
        String terms = getResources().getString(R.string.privacy_dialog_content_terms);
        String suffix = getResources().getString(R.string.privacy_dialog_content_suffix);
        // This order fixes the span offsets: with a 10-character prefix, 5-character terms,
        // 3-character infix and 7-character privacy, terms covers 10 to 15 and privacy covers 18
        // to 25.
        String fullText = prefix + terms + infix + privacy + suffix;
        ssb.append(fullText);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long curTime = System.currentTimeMillis();
                // Ignore repeated taps within one second
                if (curTime - getLastClickTime() > 1000) {
                    setLastClickTime(curTime);
                    openTermsOfService();
                }
            }
        }, prefix.length(), prefix.length() + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), prefix.length(), prefix.length() + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long curTime = System.currentTimeMillis();
                // The terms link uses the same shared timestamp, so a tap here within a second of
                // a terms tap is ignored as well.
                if (curTime - getLastClickTime() > 1000) {
                    setLastClickTime(curTime);
                    openPrivacyPolicy();
                }
            }
        }, prefix.length() + terms.length() + infix.length(), prefix.length() + terms.length() + infix.length() + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), prefix.length() + terms.length() + infix.length(), prefix.length() + terms.length() + infix.length() + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(ssb);
        // Without the link movement method, the clickable spans would not receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    public static long getLastClickTime() {
        return lastClickTime;
    }

    public static long setLastClickTime(long lastClickTime) {
        PrivacyDialogFragment.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    private void onAgreeClicked(View button) {
        // Stores false under the first-enter key in the album_enter_app preferences, which marks
        // that consent was given.
        PreferenceStore.create(AlbumApplication.getAppContext(), "album_enter_app").putBoolean("PREF_KEY_IS_FIRST_ENTER", false);
        PreferenceStore.create(AlbumApplication.getAppContext(), "album_enter_app").getBoolean("PREF_KEY_IS_FIRST_ENTER", true);
        // The single-top flag reuses the main activity if it is already on top instead of creating
        // another copy.
        startActivity(new Intent(AlbumApplication.getAppContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Allowing state loss lets the dismissal go ahead even if the host state is already saved.
        dismissAllowingStateLoss();
    }

    public final void openTermsOfService() {
        Intent intent = new Intent(AlbumApplication.getAppContext(), WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page address reaches the web view activity as the extra.url string extra.
        intent.putExtra("extra.url", Uri.parse("https://cdn.example/legal/terms_of_service.html").toString());
        startActivity(intent);
    }

    public final void openPrivacyPolicy() {
        Intent intent = new Intent(AlbumApplication.getAppContext(), WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Works like openTermsOfService, but passes the privacy page address instead.
        intent.putExtra("extra.url", Uri.parse("https://cdn.example/legal/privacy.html").toString());
        startActivity(intent);
    }

}
