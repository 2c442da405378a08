/*
 * Single shared dialog that shows a title, scrollable content and one or two buttons, coloured
 * from the calling context's theme. createDialog stores its arguments in static fields and returns
 * the current instance. onCreate reads those fields when it lays out the view, so the values set
 * before it runs are the ones shown. dismiss clears the instance so the next createDialog builds a
 * new one. Both buttons share one click listener, which has to tell them apart by the view it
 * gets.
 */
package com.lansabex.emm.liteinstaller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class NormalAlertDialog extends AppCompatDialog {
    /**
     * createDialog reuses this instance until dismiss sets it back to null.
     */
    private static NormalAlertDialog instance = null;

    private Context context;

    private static String title = null;
    private static String content = null;
    /**
     * 1 shows only the cancel button, labelled OK; 2 shows both buttons; any other value keeps the
     * layout's own visibility.
     */
    private static int buttonMode = 0;

    private static View.OnClickListener clickListener;

    /**
     * Chooses black text when false and white when true in onCreate.
     */
    private static boolean nightMode = false;

    private NormalAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * A call from a new context (another or recreated screen) creates the instance; later calls
     * from the same context until dismiss reuse it and just overwrite the static settings. If
     * isNightMode throws, the previous night-mode value stays.
     */
    public static NormalAlertDialog createDialog(Context context, int type, View.OnClickListener listener,
                                                 String title, String content) {
        // The lock covers only the check-and-create of the instance; the static fields below are
        // written outside it.
        synchronized (NormalAlertDialog.class) {
            if (instance == null || instance.context != context) instance = new NormalAlertDialog(context,
                    R.style.Theme_AppCompat_Dialog);
        }

        NormalAlertDialog.title = title;
        NormalAlertDialog.content = content;
        buttonMode = type;
        clickListener = listener;

        try {
            nightMode = MainActivity.isNightMode(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The next createDialog then builds a fresh dialog.
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_normal_layout);

        String contentText = content;
        String titleText = title;

        // A null title or content is shown as empty text.
        if (titleText == null)
            titleText = "";

        if (contentText == null)
            contentText = "";

        int btnType = buttonMode;

        TextView titleView = (TextView) findViewById(R.id.alert_dialog_title);
        titleView.setText(titleText);

        TextView contentView = (TextView) findViewById(R.id.alert_dialog_content);

        contentView.setText(contentText);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Button cancleBtn = (Button) findViewById(R.id.alert_dialog_cancel);
        Button okBtn = (Button) findViewById(R.id.alert_dialog_ok);
        // Both buttons get the same listener.
        cancleBtn.setOnClickListener(clickListener);
        okBtn.setOnClickListener(clickListener);


        if (1 == btnType) {
            okBtn.setVisibility(View.GONE);
            cancleBtn.setVisibility(View.VISIBLE);
            // The label comes from the application context's string resources.
            cancleBtn.setText(InstallerApp.getContext().getString(R.string.softkey_ok));
        }
        else if (2 == btnType) {
            okBtn.setVisibility(View.VISIBLE);
            cancleBtn.setVisibility(View.VISIBLE);
        }
        try {
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.dialog_rootview);
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // colorBackground fills the root view and both buttons. The same TypedValue is then
            // reused for colorAccent, which colours the button text.
            theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true);
            rootView.setBackgroundColor(typedValue.data);
            cancleBtn.setBackgroundColor(typedValue.data);
            okBtn.setBackgroundColor(typedValue.data);
            theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true);
            cancleBtn.setTextColor(typedValue.data);
            okBtn.setTextColor(typedValue.data);
            // 텍스트 색 고정
            int color = Color.BLACK;
            if (nightMode == true) {
                color = Color.WHITE;
            }
            titleView.setTextColor(color);
            contentView.setTextColor(color);
        }
        catch( Exception ex ) {
            ex.printStackTrace();
        }

    }
}
