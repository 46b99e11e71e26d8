/*
 * Extends MediaController so that, on devices older than Android 4.3 (API 18), the controller
 * popup is moved after the normal show so it spans the anchor view's width and sits on its bottom
 * edge. It reads the superclass's private anchor, decor, layout-param and window-manager fields
 * through reflection, measures the decor within the anchor's size and updates the popup window's
 * layout. Any failure is printed, and the popup then stays where super.show placed it.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture.gesture;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;

import java.lang.reflect.Field;

public class TechnicalGestureVideoController extends MediaController {

  public TechnicalGestureVideoController(Context context) {
    super(context);
  }

  @Override
  public void show(int timeout) {
    super.show(timeout);

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      try {
        Field mAnchorField = MediaController.class.getDeclaredField("mAnchor");
        mAnchorField.setAccessible(true);

        View mAnchor = (View) mAnchorField.get(this);

        Field mDecorField = MediaController.class.getDeclaredField("mDecor");
        mDecorField.setAccessible(true);

        View mDecor = (View) mDecorField.get(this);

        Field mDecorLayoutParamsField = MediaController.class.getDeclaredField("mDecorLayoutParams");
        mDecorLayoutParamsField.setAccessible(true);

        WindowManager.LayoutParams mDecorLayoutParams = (WindowManager.LayoutParams) mDecorLayoutParamsField.get(this);

        Field mWindowManagerField = MediaController.class.getDeclaredField("mWindowManager");
        mWindowManagerField.setAccessible(true);

        WindowManager mWindowManager = (WindowManager) mWindowManagerField.get(this);

        int[] anchorPos = new int[2];
        mAnchor.getLocationOnScreen(anchorPos);

        // we need to know the size of the controller so we can properly position it
        // within its space
        mDecor.measure(View.MeasureSpec.makeMeasureSpec(mAnchor.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(mAnchor.getHeight(), View.MeasureSpec.AT_MOST));

        // Worked example: an anchor at screen (0, 300) that is 720 px wide and 400 px tall, with a
        // controller measured 80 px tall, gives width 720, x = 0 + (720 - 720) / 2 = 0 and y = 300
        // + 400 - 80 = 620. The controller's bottom then meets the anchor's bottom.
        mDecorLayoutParams.width = mAnchor.getWidth();
        mDecorLayoutParams.x = anchorPos[0] + (mAnchor.getWidth() - mDecorLayoutParams.width) / 2;
        mDecorLayoutParams.y = anchorPos[1] + mAnchor.getHeight() - mDecor.getMeasuredHeight();

        mWindowManager.updateViewLayout(mDecor, mDecorLayoutParams);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
}
