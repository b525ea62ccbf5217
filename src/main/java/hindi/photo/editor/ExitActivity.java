/*
 * Last screen after an export: it decodes the file named by the PATH extra and shows the picture
 * above its path as text; when the file fails to decode, the image stays empty but the path still
 * shows.
 */
package hindi.photo.editor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shown after an export: the saved picture, whose path comes in the extra PATH, and that path.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        String path = getIntent().getStringExtra("PATH");
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path));
        ((TextView) findViewById(R.id.path)).setText(path);
    }
}
