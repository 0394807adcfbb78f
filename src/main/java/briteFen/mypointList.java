/*
 * A row of four buttons drawn as dots that marks one of four positions as current. The buttons are
 * looked up once the XML children are inflated. After that, setBlackPoint paints the chosen dot
 * black and the other three white.
 */
package briteFen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.edu.lanvovan.i_nuc.R;

public class mypointList extends LinearLayout {
	/**
	 * These four fields stay null until onFinishInflate runs, so setBlackPoint must not be called
	 * before inflation ends or it throws a NullPointerException.
	 */
	Button firstButton;// 第一个点
	Button secondButton;// 第二个点
	Button thirdButton;// 第三个点
	Button forthButton;// 第四个点
	

	/**
	 * Inflating the view from XML goes through this two-argument constructor, which then leads to
	 * onFinishInflate.
	 */
	public mypointList(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public mypointList(Context context) {
		super(context);
	}

	// The buttons are the children of this layout's XML, so they exist only once it is inflated.
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		firstButton = (Button) findViewById(R.id.firstpointButton);
		secondButton = (Button) findViewById(R.id.secondpointButton);
		thirdButton = (Button) findViewById(R.id.thirdpointButton);
		forthButton = (Button) findViewById(R.id.forthpointButton);
	}

	//设置黑色点函数
	public void setBlackPoint(int num) {
		// num is a zero-based index from 0 to 3, and each case resets all four dots. For example,
		// 2 makes the third dot black and the rest white. Any other value falls to default and
		// leaves every background as it was.
		switch (num) {
		case 0:
			firstButton.setBackgroundResource(R.drawable.blackpoint);
			secondButton.setBackgroundResource(R.drawable.whitepoint);
			thirdButton.setBackgroundResource(R.drawable.whitepoint);
			forthButton.setBackgroundResource(R.drawable.whitepoint);
			break;
		case 1:
			firstButton.setBackgroundResource(R.drawable.whitepoint);
			secondButton.setBackgroundResource(R.drawable.blackpoint);
			thirdButton.setBackgroundResource(R.drawable.whitepoint);
			forthButton.setBackgroundResource(R.drawable.whitepoint);
			break;
		case 2:
			firstButton.setBackgroundResource(R.drawable.whitepoint);
			secondButton.setBackgroundResource(R.drawable.whitepoint);
			thirdButton.setBackgroundResource(R.drawable.blackpoint);
			forthButton.setBackgroundResource(R.drawable.whitepoint);
			break;
		case 3:
			firstButton.setBackgroundResource(R.drawable.whitepoint);
			secondButton.setBackgroundResource(R.drawable.whitepoint);
			thirdButton.setBackgroundResource(R.drawable.whitepoint);
			forthButton.setBackgroundResource(R.drawable.blackpoint);
			break;
		default:
			break;
		}
	}

}
