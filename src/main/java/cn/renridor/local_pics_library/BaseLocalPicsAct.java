/*
 * Base activity for the picture-picker screens, with an empty click handler that subclasses
 * extend.
 */
package cn.renridor.local_pics_library;

import android.app.Activity;
import android.view.View;

public class BaseLocalPicsAct extends Activity implements View.OnClickListener{

    @Override
    public void onClick(View v) {
    }

}
