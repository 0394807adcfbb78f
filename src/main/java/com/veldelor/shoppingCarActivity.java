/*
 * Shows the cart. onCreate reads parallel id, name and price lists from the "meal" bundle extra
 * and turns them into cartDishes, each with amount 1. The list rows have minus and plus buttons
 * that write the new amount back into cartDishes. The confirm button reads cartDishes, drops
 * dishes whose amount is 0 and hands the rest to SendOrderActivity as four parallel lists in the
 * "order" bundle. With an empty cart no adapter or confirm action is installed and only a toast is
 * shown.
 */
package com.veldelor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.lanvovan.i_nuc.R;

import com.valdetor.MyApplication;

import java.util.ArrayList;

//点击购物车显示里面的菜以及价格和数量的界面
public class shoppingCarActivity extends Activity 
{
	ArrayList<String> idArrayList;//存放dishID的集合
	ArrayList<String> nameArrayList;//存放dishName的集合
	ArrayList<String> priceArrayList;//存放dishPrice同上
	ArrayList<dish> cartDishes;//存放dishID,dishName,dishPrice以及数量
	ListView  orderdishListView;
	BaseAdapter dishAdapter;
	Button orderdishSureButton;
	Button cancelButton;
	Button historybutton;//这个Bt是用来跳转到历史订单界面的
	/**
	 * Computed once when the class loads; a dish's picture is read from this directory using the
	 * bare dish id as file name, so id 12 gives .../mynuc/image/dish/12.
	 */
	public static String DISH_PATH = getSDPath() + "/mynuc" + "/" +"image/dish/";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mealorderdishshoppingcar);
        MyApplication.getInstance().addActivity(this);
        orderdishListView=(ListView)findViewById(R.id.shoppingcarListview);
        orderdishSureButton=(Button)findViewById(R.id.shoppingcarSureBT);
        cancelButton=(Button)findViewById(R.id.orderdishCancelbt1);
        
        historybutton=(Button)findViewById(R.id.historymealOrderBT);
        //获取传过来的存有菜的相关信息
        idArrayList=new ArrayList<String>();
        nameArrayList=new ArrayList<String>();
        priceArrayList=new ArrayList<String>();
        // The three lists are parallel by index: the name and price lists must be at least as long
        // as the id list, and the meal extra must be present, or onCreate throws.
        idArrayList=this.getIntent().getBundleExtra("meal").getStringArrayList("idlist");
        nameArrayList=this.getIntent().getBundleExtra("meal").getStringArrayList("namelist");
        priceArrayList=this.getIntent().getBundleExtra("meal").getStringArrayList("pricelist");
        cartDishes=new ArrayList<dish>();
        // An empty id list skips the confirm and adapter setup below.
        int j=idArrayList.size();
        
        historybutton.setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(shoppingCarActivity.this,mealsHistoryActivity.class);
				startActivity(intent);
			}
		});
        
        cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        if(j!=0)
        {
        	
            for(int i=0;i<j;i++)
            {
            	dish cartDish=new dish();
            	cartDish.setdID(idArrayList.get(i));
            	cartDish.setDname(nameArrayList.get(i));
            	cartDish.setDprice(priceArrayList.get(i));
            	// Every dish enters the cart with amount 1; amounts are kept as strings and parsed
            	// wherever they are read.
            	cartDish.setAmount("1");
            	cartDishes.add(cartDish);
            	//获得了所有的该点击了的菜
            }
            
            orderdishSureButton.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				int j=cartDishes.size();
    				ArrayList<String> idArrayList=new ArrayList<String>();//将要发送给服务器的dishid
    				ArrayList<String> amountlist=new ArrayList<String>();
    				ArrayList<String> pricelist=new ArrayList<String>();
    				ArrayList<String> nameArrayList=new ArrayList<String>();
    				for(int i=0;i<j;i++)
    				{
    					// Parsing relies on every amount being an integer string, which the
    					// initial "1" and the row buttons guarantee.
    					int number= Integer.parseInt(cartDishes.get(i).getAmount());
    					// Zero amounts are dropped while the four outgoing lists stay aligned
    					// index by index, so amounts 1, 0, 2 send two entries.
    					if(number!=0)
    					{
    						idArrayList.add(cartDishes.get(i).getdID());
    						amountlist.add(number+"");
    						pricelist.add(cartDishes.get(i).getDprice());
    						nameArrayList.add(cartDishes.get(i).getDname());
    						
    					}
    				}
    				// If every amount was set to 0, nothing is sent and the user is told nothing
    				// has been ordered.
    				if(idArrayList.size()==0)
    				{
    					Toast.makeText(shoppingCarActivity.this, "亲，您还未定任何数量的菜呢！", 100).show();
    				}
    				else
    				{
    					Intent intent = new Intent(shoppingCarActivity.this,SendOrderActivity.class);
						Bundle bundle = new Bundle();
						bundle. putStringArrayList("id", idArrayList);//将存放数量的集合传给发送订单界面
						bundle.putStringArrayList("amount",amountlist);
						bundle.putStringArrayList("price", pricelist);
						bundle.putStringArrayList("name",nameArrayList);
						intent.putExtra("order", bundle);
    					startActivity(intent);
    				}
    			}
    		});
            
            
            dishAdapter=new BaseAdapter() {
    			LayoutInflater inflater = LayoutInflater.from(shoppingCarActivity.this);
    			@Override
    			public View getView(int position, View convertView, ViewGroup parent) {
    				// final so the click listeners created for this row reach the same holder when
    				// the row is later reused.
    				final ViewHold holder ;
    				if(convertView==null)
    				{
    				holder=new ViewHold();
    				convertView=inflater.inflate(R.layout.mealorderdishitemlayout, null);
    				holder.DishImage=(ImageView)convertView.findViewById(R.id.orderdishItemIV);
    				holder.dishOrderAmount=(TextView)convertView.findViewById(R.id.orderdishItemDishNumberTV);
    				holder.Dishprice=(TextView)convertView.findViewById(R.id.orderdishItemPrice);
    				holder.DishTitle=(TextView)convertView.findViewById(R.id.orderdishItemName);
    				holder.downDishButton=(Button)convertView.findViewById(R.id.orderdishItemDishDown);
    				// The position tag is read at click time rather than captured, because a
    				// recycled row is retagged further down for its new position.
    				holder.downDishButton.setTag(position);
    				holder.PlusdishButton=(Button)convertView.findViewById(R.id.orderdishItemDishPlus);
    				holder.PlusdishButton.setTag(position);
    				
    				holder.downDishButton.setOnClickListener(new OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						int position=Integer.parseInt(holder.downDishButton.getTag().toString());
    						int amount=Integer.parseInt(cartDishes.get(position).getAmount());
    						// The amount never goes below 0; at 0 the minus button just rewrites
    						// 0.
    						if(amount>0)
    						{
    							holder.dishOrderAmount.setText((amount-1)+"");
    							// The model is updated along with the text, because the confirm
    							// button reads amounts from cartDishes and not from the views.
    							cartDishes.get(position).setAmount((amount-1)+"");
    						}
    						else
    						{
    							holder.dishOrderAmount.setText((0)+"");
    							cartDishes.get(position).setAmount((0)+"");
    						}
    						
    					}
    				});
    				
    				holder.PlusdishButton.setOnClickListener(new OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {
    						// Both buttons always carry the same position tag, so reading the
    						// minus button's tag here gives the right row for plus too.
    						int position=Integer.parseInt(holder.downDishButton.getTag().toString());
    						int amount=Integer.parseInt(cartDishes.get(position).getAmount());
    						holder.dishOrderAmount.setText((amount+1)+"");
    						cartDishes.get(position).setAmount((amount+1)+"");
    					}
    				});
    				// The holder is stored on the row so reused rows skip inflation and view
    				// lookups.
    				convertView.setTag(holder);
    				}
    				else{
    					holder = (ViewHold) convertView.getTag() ;
    				}
    				//复用的行要更新按钮对应的位置和显示的数量
    				holder.downDishButton.setTag(position);
    				holder.PlusdishButton.setTag(position);
    				// A reused row still shows the previous dish's amount, so it is refreshed from
    				// cartDishes.
    				holder.dishOrderAmount.setText(cartDishes.get(position).getAmount());
    				String id=cartDishes.get(position).getdID();
    				// decodeFile returns null when the file is absent or cannot be decoded, which
    				// leaves the image view empty.
    				Bitmap bi= BitmapFactory.decodeFile(DISH_PATH+id);
    				holder.DishImage.setImageBitmap(bi);
    				holder.Dishprice.setText("价格："+cartDishes.get(position).getDprice());
    				holder.DishTitle.setText(cartDishes.get(position).getDname());
    				return convertView;
    			}
    			
    			@Override
    			public long getItemId(int position) {
    				// Row ids are just positions.
    				return position;
    			}
    			
    			@Override
    			public Object getItem(int position) {
    				// Returns the position itself, not the dish; callers must index cartDishes
    				// themselves.
    				return position;
    			}
    			
    			@Override
    			public int getCount() {
    				return cartDishes.size();
    			}
    		};
    		orderdishListView.setAdapter(dishAdapter);
        	
        }
        else
        {
        	Toast.makeText(getApplicationContext(), "亲，您还没添加任何菜怕到购物车哦！", 100).show();
        	
        }
  
    }
	
	/**
	 * Per-row cache of the child views, kept as the row view's tag.
	 */
	final class ViewHold 
	{
		public ImageView DishImage;
		public TextView DishTitle;
		public TextView Dishprice;
		public TextView dishOrderAmount;
		public Button downDishButton;
		public Button PlusdishButton;
	}
	
	//存储未挂载时也给出它的路径：类加载时算出的路径在挂载后仍然可用
	public static String getSDPath(){ 
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
