/*
 * Owns the shared title bar that other pages use as their parent fragment. createView inflates it,
 * binds the four controls through initViews and loads the confirm and dark text colours.
 * resetLayout restores the bar's default look so each page can customise it from a known state.
 * Because resetLayout uses the views and colours set in createView, it must run after createView.
 */
package cn.gov.zentatra.ui;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;

public class TitleFragment extends BaseFragment {

	public ColorStateList confirmTextColor;
	
	public int darkTextColor;
	
	public TitleFragment(MainActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.title, container, false);
		initViews();
		initListeners();
		
		Resources resource = mainActivity.getResources();
		// Loaded once here and read by resetLayout.
		confirmTextColor = resource.getColorStateList(R.color.btn_confirm);
		darkTextColor = resource.getColor(R.color.black_dark);
		return contentView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// rightButton is bound to the view with id left_btn and moreButton to right_btn; pages
		// setting text and listeners work through these field names.
		leftButton = (Button)contentView.findViewById(R.id.title_btn);
		searchEdit = (EditText)contentView.findViewById(R.id.keyword_edt);
		rightButton = (Button)contentView.findViewById(R.id.left_btn);
		moreButton = (Button)contentView.findViewById(R.id.right_btn);
	}

	/**
	 * 重置布局 
	 * 
	 */
	public void resetLayout(){
		contentView.setBackgroundResource(R.drawable.bg_title);
		// The empty listener makes the bar clickable, so taps on its blank areas are taken by the
		// bar instead of reaching views behind it.
		contentView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		
		
		// Only the child at index 4 is removed, one per call: a bar with six children keeps five.
		if(((ViewGroup)contentView).getChildCount() > 4){
			((ViewGroup)contentView).removeViewAt(4);
		}
		
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		leftButton.setText(null);
		leftButton.setBackgroundDrawable(null);
		leftButton.setPadding(0, 0, 0, 0);
		leftButton.setCompoundDrawables(null, null, null, null);
		ViewGroup.LayoutParams params = leftButton.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		leftButton.setOnClickListener(null);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The cast requires the button's parent to be a RelativeLayout; the margins are zeroed on
		// the existing params object.
		RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
		relParams.topMargin = 0;
		relParams.bottomMargin = 0;
		relParams.leftMargin = 0;
		relParams.rightMargin = 0;
		
		searchEdit.setVisibility(View.GONE);
		
		rightButton.setText(null);
		rightButton.setBackgroundResource(R.drawable.btn_back);
		rightButton.setOnClickListener(null);
		rightButton.setVisibility(View.VISIBLE);
		
		moreButton.setBackgroundResource(R.drawable.btn_confirm);
		moreButton.setTextColor(confirmTextColor);
		moreButton.setText(null);
		moreButton.setEnabled(true);
		moreButton.setOnClickListener(null);
		// The confirm button starts hidden, enabled and unlabelled; pages that need it must show
		// it.
		moreButton.setVisibility(View.GONE);
	}
	
}
