/*
 * Base for share screens. On creation it finishes at once when started without an Intent;
 * otherwise it records the caller's channel. Subclasses later hand that channel and a status back
 * to the caller through setResultAndFinish.
 */
package app.share;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 分享用抽象Activity
 */
public abstract class ShareActivity extends FragmentActivity {

    public int showChannel;

    public void setResultAndFinish(int showChannel, int status) {
        Intent intent = new Intent();
        intent.putExtra("extra_show_channel", showChannel);
        intent.putExtra("extra_share_status", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void readChannel() {
        try {
            // Defaults to -1 when the launching Intent carries no channel extra.
            showChannel = getIntent().getIntExtra("extra_show_channel", -1);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            finish();
            return;
        }
        readChannel();
    }
}
