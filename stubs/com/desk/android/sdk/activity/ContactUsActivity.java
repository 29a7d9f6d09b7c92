// Stand-in for the support-desk SDK's contact-us screen: shows the address to write to, in the given theme.
package com.desk.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ContactUsActivity extends Activity {
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_THEME = "theme";

    public static void start(Activity activity, String email, int theme, int requestCode) {
        Intent intent = new Intent(activity, ContactUsActivity.class).putExtra(EXTRA_EMAIL, email).putExtra(EXTRA_THEME, theme);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra(EXTRA_EMAIL));
        setContentView(view);
    }
}
