package com.drabetia.german;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

public class MenuScenarioFragment extends FragmentClass {
	String preferred_lang;
	VerticalViewPager viewPager;
	int menu_page = 0;

	public class MenuAdapter extends PagerAdapter {
		private Activity mContext;
		private MenuScenarioFragment f;
		private LayoutInflater inflater;
		int card_dimension,
			page_w = 0,
			page_h = 0,
			padding = 0,
			padding2 = 0,
			use_case = 0;

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(f == null)
				return null;
			View page = inflater.inflate(R.layout.menu_page, null);
			ViewGroup wrapper_scenario = (ViewGroup)page.findViewById(R.id.menu_container);
			wrapper_scenario.setPadding(padding, padding, padding, padding);
			if(position == 0){
				if(SharedClass.phrasebean == null){
					return null;
				}
				CategoryBean[] categorybeans = SharedClass.phrasebean.getCategoryBeanArray();
				String use_scenario_list[] = mContext.getResources().getStringArray(R.array.array_scenarios_filename);
				if(use_case == 2)
					use_scenario_list = mContext.getResources().getStringArray(R.array.array_scenarios_filename2);
				if(SharedClass.isLandscape(mContext)){
					for(int i = 0; i < categorybeans.length; i++){
						ScenarioBean scenariobeans[] = categorybeans[i].getScenarioBeanArray();
						ScenarioBean scenariobeans2[] = new ScenarioBean[scenariobeans.length];
						int repos[] = new int[scenariobeans.length];
						// order the scenarios by the position of their file name in the list
						for(int j = 0; j < scenariobeans.length; j++){
							int k = 0;
							while(k < use_scenario_list.length){
								if(use_scenario_list[k].equals(scenariobeans[j].getFilename()))
									break;
								k++;
							}
							scenariobeans2[k] = scenariobeans[j];
							repos[k] = j;
						}
						if(use_case == 1){
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									col4 = null,
									col5 = null,
									subrow1 = null,
									subrow2 = null,
									subrow3 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 1){
										newcol = true;
										newrow = false;
									} else if(j == 3){
										newcol = true;
										newrow = false;
									} else if(j == 6){
										newcol = true;
										newrow = false;
									} else if(j == 8){
										newcol = true;
										newrow = false;
									} else if(j == 9){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 11){
										newcol =  true;
										newrow = false;
									} else if(j == 13){
										newcol =  true;
										newrow = false;
									} else if(j == 19){
										newcol =  true;
										newrow = false;
									} else if(j == 21){
										newcol =  true;
										newrow = false;
									}
								}
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow2);
									subrow3 = new LinearLayout(mContext);
									subrow3.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow3);
									col4 = new LinearLayout(mContext);
									col4.setOrientation(LinearLayout.VERTICAL);
									col5 = new LinearLayout(mContext);
									col5.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									hrow.addView(col4);
									hrow.addView(col5);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									target = col2;
								} else if(col_count == 3){
									if(row == 1){
										if(j < 3){
											target = subrow1;
										} else {
											if(j == 3){
												showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 3 - padding * 2);
											}
											target = subrow2;
										}
									} else if(j == 18){
										CardView cardView = new CardView(getActivity());
										cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.background_color));
										cardView.setRadius(mContext.getResources().getDimension(R.dimen.card_radius));
										cardView.setUseCompatPadding(true);
										cardView.setPreventCornerOverlap(false);
										cardView.setOnClickListener(new View.OnClickListener(){
											@Override
											public void onClick(View v) {
												if(viewPager != null)
													viewPager.setCurrentItem(1, true);
											}
										});
										LinearLayout card_row = new LinearLayout(mContext);
										card_row.setOrientation(LinearLayout.HORIZONTAL);
										cardView.addView(card_row, new FrameLayout.LayoutParams(
								                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
										card_row.setBackgroundResource(R.drawable.button);
										float icon_size = card_dimension * 1.0f;
										ImageView icon = new ImageView(mContext);
										Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
										if(decoded_image != null)
											icon.setImageBitmap(decoded_image);
										else
											icon.setImageResource(R.drawable.question);
										RelativeLayout image = new RelativeLayout(mContext);
										image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
										image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
										LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
										params2.weight = 1.0f;
										card_row.addView(image, params2);
										icon = new ImageView(mContext);
										decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
										if(decoded_image != null)
											icon.setImageBitmap(decoded_image);
										else
											icon.setImageResource(R.drawable.question);
										image = new RelativeLayout(mContext);
										image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
										image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
										params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
										params2.weight = 1.0f;
										card_row.addView(image, params2);
										icon = new ImageView(mContext);
										decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
										if(decoded_image != null)
											icon.setImageBitmap(decoded_image);
										else
											icon.setImageResource(R.drawable.question);
										image = new RelativeLayout(mContext);
										image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
										image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
										params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
										params2.weight = 1.0f;
										card_row.addView(image, params2);
										LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((card_dimension + padding * 2) * 3 - padding * 2, card_dimension);
										params3.rightMargin = params3.leftMargin = padding;
										params3.topMargin = params3.bottomMargin = padding2;
										subrow3.addView(cardView, params3);
										target = subrow2;
									} else {
										if(j < 16)
											target = subrow1;
										else
											target = subrow2;
									}
								} else if(col_count == 4){
									target = col4;
								} else if(col_count == 5){
									target = col5;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout wrapper_sc2 = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								wrapper_sc2.setOnClickListener(new ScenarioClickListener(i, repos[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								wrapper_sc2.setBackgroundResource(R.drawable.button);
								RelativeLayout xsize = (RelativeLayout)v.findViewById(R.id.item_size);
								xsize.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								if(col_count == 3){
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									if(j == 0 || j == 10 || j == scenariobeans2.length - 1 || newcol && (row == 1 && col_count == 5 || row == 2 && (col_count == 2 || col_count == 4))){
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
										if(padding2 > 0)
											params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
										params.rightMargin = params.leftMargin = padding;
										params.topMargin = params.bottomMargin = padding2;
										image_size = card_dimension * 1.5f;
										target.addView(v, params);
										RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
										sizeparams.height = (int)image_size;
										v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
									} else {
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
										params.rightMargin = params.leftMargin = padding;
										params.bottomMargin = params.topMargin = padding2;
										target.addView(v, params);
									}
								}
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
						} else {
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									col4 = null,
									col5 = null,
									subrow1 = null,
									subrow2 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 1){
										newcol = true;
										newrow = false;
									} else if(j == 3){
										newcol = true;
										newrow = false;
									} else if(j == 7){
										newcol = true;
										newrow = false;
									} else if(j == 9){
										newcol = true;
										newrow = false;
									} else if(j == 10){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 12){
										newcol = true;
										newrow = false;
									} else if(j == 13){
										newcol = true;
										newrow = false;
									} else if(j == 21){
										newcol = true;
										newrow = false;
									} else if(j == 22){
										newcol = true;
										newrow = false;
									}
								}
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow2);
									col4 = new LinearLayout(mContext);
									col4.setOrientation(LinearLayout.VERTICAL);
									col5 = new LinearLayout(mContext);
									col5.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									hrow.addView(col4);
									hrow.addView(col5);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									target = col2;
								} else if(col_count == 3){
									if(row == 1){
										if(j < 3){
											target = subrow1;
										} else {
											if(j == 3){
												showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 4 - padding * 2);
											}
											target = subrow2;
										}
									} else {
										if(j < 17)
											target = subrow1;
										else
											target = subrow2;
									}
								} else if(col_count == 4){
									target = col4;
								} else if(col_count == 5){
									target = col5;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout wrapper_sc2 = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								wrapper_sc2.setOnClickListener(new ScenarioClickListener(i, repos[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								wrapper_sc2.setBackgroundResource(R.drawable.button);
								RelativeLayout xsize = (RelativeLayout)v.findViewById(R.id.item_size);
								xsize.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								if(col_count == 3){
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									if(row == 1 && (col_count == 5 || col_count == 1) || row == 2 && (col_count == 2 || col_count == 4)){
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
										if(padding2 > 0)
											params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
										params.rightMargin = params.leftMargin = padding;
										params.topMargin = params.bottomMargin = padding2;
										image_size = card_dimension * 1.5f;
										target.addView(v, params);
										RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
										sizeparams.height = (int)image_size;
										v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
									} else {
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
										params.rightMargin = params.leftMargin = padding;
										params.bottomMargin = params.topMargin = padding2;
										target.addView(v, params);
									}
								}
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
	
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
							// question card that moves on to the next page
							View v = inflater.inflate(R.layout.scenario, null);
							View wrapper_sc2 = v.findViewById(R.id.item_withicon);
							float icon_size = card_dimension * 1.0f;
							wrapper_sc2.setBackgroundResource(R.drawable.button);
							wrapper_sc2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									if(viewPager != null)
										viewPager.setCurrentItem(1, true);
								}
							});
							ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
							Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(getResources(), R.drawable.question, icon_size, icon_size);
							if(decoded_image != null)
								icon.setImageBitmap(decoded_image);
							else
								icon.setImageResource(R.drawable.question);
							TextView tv = (TextView)v.findViewById(R.id.item_text);
							tv.setVisibility(View.GONE);
							RelativeLayout xsize = (RelativeLayout)v.findViewById(R.id.item_size);
							xsize.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
							if(Build.VERSION.SDK_INT < 11 || Build.VERSION.SDK_INT >= 21)
								wrapper_sc2.setBackgroundResource(R.drawable.button);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
							params.rightMargin = params.leftMargin = padding;
							params.topMargin = params.bottomMargin = padding2;
							col5.addView(v, params);
						}
					}	
				} else { // Portrait layout
					for(int i = 0; i < categorybeans.length; i++){
						ScenarioBean scenariobeans[] = categorybeans[i].getScenarioBeanArray();
						ScenarioBean scenariobeans2[] = new ScenarioBean[scenariobeans.length];
						int repos[] = new int[scenariobeans.length];
						// order the scenarios by the position of their file name in the list
						for(int j = 0; j < scenariobeans.length; j++){
							int k = 0;
							while(k < use_scenario_list.length){
								if(use_scenario_list[k].equals(scenariobeans[j].getFilename()))
									break;
								k++;
							}
							scenariobeans2[k] = scenariobeans[j];
							repos[k] = j;
						}
						if(use_case == 1){
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									subrow1 = null,
									subrow2 = null,
									subrow3 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 2){
										newcol = true;
										newrow = false;
									} else if(j == 8){
										newcol = true;
										newrow = false;
									} else if(j == 10){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 12){
										newcol =  true;
										newrow = false;
									} else if(j == 21){
										newcol =  true;
										newrow = false;
									}
								}
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow2);
									subrow3 = new LinearLayout(mContext);
									subrow3.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow3);
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									if(row == 1){
										if(j < 5){
											if(j >= 2){
												if(j == 2){
													showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 3 - padding * 2);
												}
												target = subrow2;
											} else {
												target = subrow1;
											}
										} else {
											target = subrow3;
										}
									} else if(j < 18){
										if(j >= 15)
											target = subrow2;
										else
											target = subrow1;
									} else {
										target = subrow3;
									}
								} else if(col_count == 3){
									target = col3;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout wrapper_sc2 = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								wrapper_sc2.setOnClickListener(new ScenarioClickListener(i, repos[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								wrapper_sc2.setBackgroundResource(R.drawable.button);
								RelativeLayout xsize = (RelativeLayout)v.findViewById(R.id.item_size);
								xsize.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
								if(col_count == 2){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else if(!newrow && (!newcol || col_count != 3)){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
									if(padding2 > 0)
										params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
									params1.rightMargin = params1.leftMargin = padding;
									params1.bottomMargin = params1.topMargin = padding2;
									image_size = card_dimension * 1.5f;
									target.addView(v, params1);
									RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
									sizeparams.height = (int)image_size;
									v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
								}
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
						} else {
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									subrow1 = null,
									subrow2 = null,
									subrow3 = null,
									subrow4 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 2){
										newcol = true;
										newrow = false;
									} else if(j == 8){
										newcol = true;
										newrow = false;
									} else if(j == 10){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 12){
										newcol =  true;
										newrow = false;
									} else if(j == 21){
										newcol =  true;
										newrow = false;
									}
								}
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow2);
									subrow3 = new LinearLayout(mContext);
									subrow3.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow3);
									if(row == 2){
										subrow4 = new LinearLayout(mContext);
										subrow4.setOrientation(LinearLayout.HORIZONTAL);
										col2.addView(subrow4);
									}
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									if(row == 1){
										if(j < 5){
											if(j >= 2){
												if(j == 2){
													showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 3 - padding * 2);
												}
												target = subrow2;
											} else {
												target = subrow1;
											}
										} else {
											target = subrow3;
										}
									} else if(j < 18){
										if(j >= 15)
											target = subrow2;
										else
											target = subrow1;
									} else {
										if(j == 18){
											CardView cardView = new CardView(getActivity());
											cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.background_color));
											cardView.setRadius(mContext.getResources().getDimension(R.dimen.card_radius));
											cardView.setUseCompatPadding(true);
											cardView.setPreventCornerOverlap(false);
											cardView.setOnClickListener(new View.OnClickListener(){
												@Override
												public void onClick(View v) {
													if(viewPager != null)
														viewPager.setCurrentItem(1, true);
												}
											});
											LinearLayout card_row = new LinearLayout(mContext);
											card_row.setOrientation(LinearLayout.HORIZONTAL);
											cardView.addView(card_row, new FrameLayout.LayoutParams(
									                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
											card_row.setBackgroundResource(R.drawable.button);
											float icon_size = card_dimension * 1.0f;
											ImageView icon = new ImageView(mContext);
											Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
											if(decoded_image != null)
												icon.setImageBitmap(decoded_image);
											else
												icon.setImageResource(R.drawable.question);
											RelativeLayout image = new RelativeLayout(mContext);
											image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
											image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
											LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
											params2.weight = 1.0f;
											card_row.addView(image, params2);
											icon = new ImageView(mContext);
											decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
											if(decoded_image != null)
												icon.setImageBitmap(decoded_image);
											else
												icon.setImageResource(R.drawable.question);
											image = new RelativeLayout(mContext);
											image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
											image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
											params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
											params2.weight = 1.0f;
											card_row.addView(image, params2);
											icon = new ImageView(mContext);
											decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
											if(decoded_image != null)
												icon.setImageBitmap(decoded_image);
											else
												icon.setImageResource(R.drawable.question);
											image = new RelativeLayout(mContext);
											image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
											image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
											params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
											params2.weight = 1.0f;
											card_row.addView(image, params2);
											LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((card_dimension + padding * 2) * 3 - padding * 2, card_dimension);
											params3.rightMargin = params3.leftMargin = padding;
											params3.topMargin = params3.bottomMargin = padding2;
											subrow4.addView(cardView, params3);
										}
										target = subrow3;
									}
								} else if(col_count == 3){
									target = col3;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout wrapper_sc2 = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								wrapper_sc2.setOnClickListener(new ScenarioClickListener(i, repos[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								wrapper_sc2.setBackgroundResource(R.drawable.button);
								RelativeLayout xsize = (RelativeLayout)v.findViewById(R.id.item_size);
								xsize.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
								if(col_count == 2){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else if(!newrow && (!newcol || col_count != 3) && (row != 2 || col_count != 3) && (row != 2 || col_count != 1)){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
									if(padding2 > 0)
										params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
									params1.rightMargin = params1.leftMargin = padding;
									params1.bottomMargin = params1.topMargin = padding2;
									image_size = card_dimension * 1.5f;
									target.addView(v, params1);
									RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
									sizeparams.height = (int)image_size;
									v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
								}
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
						}
					}
				}
			} else { // rating, recommendation and more page
				CardView cardView = new CardView(getActivity());
				cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.background_color));
				cardView.setRadius(mContext.getResources().getDimension(R.dimen.card_radius));
				cardView.setUseCompatPadding(true);
				cardView.setPreventCornerOverlap(false);
				LinearLayout hrow = new LinearLayout(mContext);
				hrow.setGravity(Gravity.CENTER);
				View v = inflater.inflate(R.layout.share_item, null);
				View v2 = inflater.inflate(R.layout.share_item, null);
				View v3 = inflater.inflate(R.layout.share_item, null);
				v.findViewById(R.id.item_withicon).setBackgroundResource(R.drawable.button);
				v2.findViewById(R.id.item_withicon).setBackgroundResource(R.drawable.button);
				v3.findViewById(R.id.item_withicon).setBackgroundResource(R.drawable.button);
				if(!preferred_lang.startsWith("en")){
					TextView tv = (TextView)v.findViewById(R.id.item_text);
					tv.setText(R.string.rate_experience);
				} else {
					TextView tv = (TextView)v.findViewById(R.id.item_text);
					tv.setText(R.string.rate_experience2);
				}
				TextView tv = (TextView)v2.findViewById(R.id.item_text);
				tv.setText(R.string.recommend_to_fd);
				tv = (TextView)v3.findViewById(R.id.item_text);
				tv.setText(R.string.more_more); 
				v.findViewById(R.id.item_withicon).setOnClickListener(new View.OnClickListener(){
				    @Override
				    public void onClick(View v) {
				    	final View dialog_view = inflater.inflate(R.layout.center_dialog, null);
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setView(dialog_view);
						dialog.setTitle(R.string.experience_title);
						dialog.setMessage(R.string.experience_msg);
						dialog_view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
						dialog_view.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);
						dialog_view.findViewById(R.id.dialog_msg).setVisibility(View.GONE);
						dialog_view.findViewById(R.id.dialog_msg).setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.content_margin));
						ViewGroup wrapper = (ViewGroup)dialog_view.findViewById(R.id.wrapper_content);
						DialogInterface.OnClickListener not_interested = new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface d, int id) {
					            d.cancel();
					        }
					    };
					    dialog.setNeutralButton(R.string.not_now, not_interested);
					    final AlertDialog alertDialog = dialog.create();
						RatingBar ratingBar = new RatingBar(getActivity());
						ratingBar.setNumStars(5);
						ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
						@Override
							public void onRatingChanged(RatingBar ratedBar, float stars,
									boolean fromUser) {
								alertDialog.cancel();
								sendTrackerEvent("Track rating", "Rate stars for user experience", "" + ratedBar.getRating(), (long)1);
								if(ratedBar.getRating() > 3 && !SharedClass.compareStarRating(mContext)){
									DialogInterface.OnClickListener later = new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
								        	sendTrackerEvent("Track rating", "Tap later in Scenario", "" + SharedClass.tap_count);
								            d.cancel();
								        }
								    };
									AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
									dialog.setMessage(getString(R.string.rate_msg));
									dialog.setTitle(getString(R.string.rate_result));
									dialog.setPositiveButton(getActivity().getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
											SharedClass.routeToAppStore(getActivity());
								        	sendTrackerEvent("Track rating", "Go app store in Scenario", "" + SharedClass.tap_count);
								            d.cancel();
								        }
								    });
									dialog.setNegativeButton(getActivity().getResources().getString(R.string.later), later);
								    AlertDialog alertDialog = dialog.create();
								    alertDialog.setCancelable(false);
									alertDialog.show();
								} else {
									DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
								            d.cancel();
								        }
								    };
									AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
									dialog.setMessage(getString(R.string.feedback_msg));
									dialog.setTitle(getString(R.string.feedback_received));
									dialog.setPositiveButton(getActivity().getResources().getString(R.string.send_feedback), new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
											SharedClass.sendFeedback(getActivity(), getString(R.string.feedback_email).replace("$2", getString(R.string.app_name2) + " (" + getString(R.string.de_name) + ")").replace("$1", getString(R.string.comments)));
								        	sendTrackerEvent("Track rating", "Send comments in Scenario", "" + SharedClass.tap_count, (long)1);
								            d.cancel();
								        }
								    });
									dialog.setNegativeButton(getActivity().getResources().getString(R.string.no_thanks), no);
								    AlertDialog alertDialog = dialog.create();
								    alertDialog.setCancelable(false);
									alertDialog.show();
								}
							}
						});
						((LinearLayout)wrapper).setGravity(Gravity.CENTER);
						wrapper.addView(ratingBar, new LinearLayout.LayoutParams(
				                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						alertDialog.setCancelable(false);
						alertDialog.show();
				    }
				});
				v2.findViewById(R.id.item_withicon).setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
						SharedClass.shareItem(mContext, getString(R.string.shareword_title), getString(R.string.shareword_word1) + ". " + getString(R.string.shareword_word3));
				    }
				});
				v3.findViewById(R.id.item_withicon).setOnClickListener(new ScenarioClickListener(-2, -2));
				int icon_size;
				if(SharedClass.isLandscape(mContext)){
					hrow.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout lastrow = new LinearLayout(mContext);
					lastrow.setOrientation(LinearLayout.HORIZONTAL);
			    	LinearLayout.LayoutParams lastrow_params = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    	lastrow_params.leftMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
			    	lastrow_params.rightMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					hrow.addView(lastrow);
					double temp = page_w * 0.55;
					temp /= 3;
					icon_size = (int)temp;
					FrameLayout.LayoutParams sizeparams = (FrameLayout.LayoutParams)v.findViewById(R.id.item_withicon).getLayoutParams();
					sizeparams.width = (int)getResources().getDimension(R.dimen.content_margin) + (int)getResources().getDimension(R.dimen.content_margin);
					sizeparams.width = sizeparams.width * 2 + icon_size;
					v.findViewById(R.id.item_withicon).setLayoutParams(sizeparams);
					sizeparams = (FrameLayout.LayoutParams)v2.findViewById(R.id.item_withicon).getLayoutParams();
					sizeparams.width = (int)getResources().getDimension(R.dimen.content_margin) + (int)getResources().getDimension(R.dimen.content_margin);
					sizeparams.width = sizeparams.width * 2 + icon_size;
					v2.findViewById(R.id.item_withicon).setLayoutParams(sizeparams);
					sizeparams = (FrameLayout.LayoutParams)v3.findViewById(R.id.item_withicon).getLayoutParams();
					sizeparams.width = (int)getResources().getDimension(R.dimen.content_margin) + (int)getResources().getDimension(R.dimen.content_margin);
					sizeparams.width = sizeparams.width * 2 + icon_size;
					v3.findViewById(R.id.item_withicon).setLayoutParams(sizeparams);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v, params);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v2, params);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v3, params);
				} else {
					hrow.setOrientation(LinearLayout.VERTICAL);
					double temp = page_w * 0.5;
					temp /= 2;
					icon_size = (int)temp;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					hrow.addView(v2, params);
					LinearLayout lastrow = new LinearLayout(mContext);
					lastrow.setOrientation(LinearLayout.HORIZONTAL);
					lastrow.setGravity(Gravity.CENTER);
					hrow.addView(lastrow);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.rightMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v, params);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.rightMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v3, params);
				}
				LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_size).getLayoutParams();
				sizeparams.width = sizeparams.height = icon_size;
				v.findViewById(R.id.item_size).setLayoutParams(sizeparams);
				Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.rating, icon_size, icon_size);
				if(decoded_image != null)
					((ImageView)v.findViewById(R.id.item_icon)).setImageBitmap(decoded_image);
				else
					((ImageView)v.findViewById(R.id.item_icon)).setImageResource(R.drawable.rating);
				sizeparams = (LinearLayout.LayoutParams)v2.findViewById(R.id.item_size).getLayoutParams();
				sizeparams.width = sizeparams.height = icon_size;
				v2.findViewById(R.id.item_size).setLayoutParams(sizeparams);
				decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.recommend, icon_size, icon_size);
				if(decoded_image != null)
					((ImageView)v2.findViewById(R.id.item_icon)).setImageBitmap(decoded_image);
				else
					((ImageView)v2.findViewById(R.id.item_icon)).setImageResource(R.drawable.recommend);
				sizeparams = (LinearLayout.LayoutParams)v3.findViewById(R.id.item_size).getLayoutParams();
				sizeparams.width = sizeparams.height = icon_size;
				v3.findViewById(R.id.item_size).setLayoutParams(sizeparams);
				decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.more, icon_size, icon_size);
				if(decoded_image != null)
					((ImageView)v3.findViewById(R.id.item_icon)).setImageBitmap(decoded_image);
				else
					((ImageView)v3.findViewById(R.id.item_icon)).setImageResource(R.drawable.more);
				cardView.addView(hrow, new FrameLayout.LayoutParams(
		                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(page_w, page_h);
				params.rightMargin = params.leftMargin = padding;
				params.bottomMargin = params.topMargin = padding2;
				wrapper_scenario.addView(cardView, params);
			}
			container.addView(page);
			return page;
		}
	}
}
