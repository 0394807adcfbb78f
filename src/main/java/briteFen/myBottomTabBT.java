/*
 * A compound view that inflates a layout holding an image and a text label into itself, and offers
 * setters for the image background and the label text.
 */
package briteFen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.lanvovan.i_nuc.R;

public class myBottomTabBT extends LinearLayout {
	ImageView myButton;
	TextView textView;

	@SuppressLint("NewApi")
	public myBottomTabBT(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passing this with attachToRoot true adds the inflated children to this layout and
		// returns this, so the lookups below search those children.
		View view = LayoutInflater.from(context).inflate(R.layout.bottombt,
				this, true);
		myButton = (ImageView) view.findViewById(R.id.bottomUPbt);
		textView = (TextView) view.findViewById(R.id.bottomDownTV);
	}

	public myBottomTabBT(Context context, AttributeSet attrs) {
		// The shorter constructors pass a null attribute set and a zero default style down to the
		// full constructor.
		this(context, attrs, 0);
	}

	public myBottomTabBT(Context context) {
		this(context, null);
	}

	// 设置myButton的背景用的
	public void setBottomUpBG(int drawableID) {
		myButton.setBackgroundResource(drawableID);

	}

	//设置TextView的的文本内容
	public void setBottomDownText(String str) {
		textView.setText(str);
	}

}
