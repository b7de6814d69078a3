/*
 * Stand-in for the RongCloud IM SDK (not served here): the preview screen of a file message: the file's name and a button that opens it.
 */
package io.rong.imkit.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.message.FileMessage;

public class FilePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FileMessage file = getIntent().getParcelableExtra("FileMessage");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(file == null ? "" : file.getName());
        root.addView(name);
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (file != null && file.getFileUrl() != null) openFile(file.getType(), file.getFileUrl().toString());
            }
        });
        root.addView(open);
        setContentView(root);
    }

    public void openFile(String fileType, String fileUrl) {
    }
}
