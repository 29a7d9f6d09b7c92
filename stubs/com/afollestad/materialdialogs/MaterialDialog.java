// Stand-in for the material-dialogs library's progress dialog: a Dialog with title, content text and a ProgressBar.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    public final Builder d;

    public MaterialDialog(Builder builder) {
        super(builder.a);
        d = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context ctx = getContext();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * ctx.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        for (CharSequence text : new CharSequence[]{builder.b, builder.content}) {
            if (text != null) {
                TextView view = new TextView(ctx);
                view.setText(text);
                root.addView(view);
            }
        }
        // Adds a progress bar even when f was never called, spinning by default, whereas
        // material-dialogs shows one only when progress was asked for.
        ProgressBar bar = builder.indeterminate ? new ProgressBar(ctx) : new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(builder.indeterminate);
        if (!builder.indeterminate) {
            bar.setMax(builder.max);
        }
        root.addView(bar);
        setContentView(root);
        setCanceledOnTouchOutside(builder.D);
        setCancelable(builder.C);
    }

    public static class Builder {
        final Context a;
        public CharSequence b;
        public boolean C = true;
        public boolean D = true;
        public boolean d0;
        public boolean V;
        CharSequence content;
        boolean indeterminate = true;
        int max;

        public Builder(Context context) {
            a = context;
        }

        public Builder b(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder f(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }
    }
}
