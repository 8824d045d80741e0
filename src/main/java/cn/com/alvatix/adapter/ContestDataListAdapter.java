/*
 * Shows a list of contest entries, one row each, and runs the network actions started from a row.
 * getView fills a recycled row from the item at that position, loading the entry picture and the
 * creator icon through NetImageView. Tapping the row fetches the entry's details, and
 * callBack_CdataInfo opens ContestDataInfoActivity with the result. The reply button opens
 * ReplyActivity. The kudos button sends an add-kudos request, and CallBack then raises the number
 * shown on that row's button. All requests and screens started here pass the type code 4.
 */
package cn.com.alvatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.socialspace.ContestDataInfoActivity;
import cn.com.alvatix.activity.socialspace.ReplyActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.ContestDataInfo;
import cn.com.alvatix.model.ContestDataListItem;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class ContestDataListAdapter extends BaseAdapter{
    
    private Context context;
    /**
     * Passed to every NetImageView load and to the full-screen popup; the adapter uses it for
     * nothing else.
     */
    private long activityId;
    /**
     * Read by position in getView; a null or empty list gives zero rows.
     */
    public List<ContestDataListItem> contestDataList;
    public LayoutInflater inflater;
    /**
     * One callback shared by every row's click, so it keeps no per-row state and works only from
     * the response text.
     */
    AsyncNet.AsyncNetCallback callBack_CdataInfo=new AsyncNet.AsyncNetCallback(){
		@Override
        public void onConnectSucc(String succStr){
			try {
			    Gson gson=new Gson();
				ContestDataInfo cDataInfo=gson.fromJson(succStr, ContestDataInfo.class);
				// Gson returns null for an empty response, and then nothing is shown.
				if (cDataInfo!=null) {
					if (cDataInfo.isStatus()) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putSerializable("myContestDataInfo",cDataInfo);
						intent.setClass(context, ContestDataInfoActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else{
						// The server's error message is a key, turned into display text through
						// FindString before the toast.
						String error_str=FindString.getInstance(context).getString(cDataInfo.getErrorMessage());
						ShowToastCenterUtil.showToastText(context, error_str);
					}
				}
			} catch (JsonSyntaxException e) {
				// Only malformed JSON is caught, which shows the generic parse-error text.
				ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent
                        .getText("Parse_Error_Msg"));
			}
		}
	};
    
    /**
     * Stored as the row's tag, so findViewById runs once per inflated row rather than on every
     * scroll.
     */
    public class ViewHolder{
        private NetImageView cDataImg;
        private TextView titleText;
        private TextView dateText;
        private TextView userNameText;
        private NetImageView creatorIcon;
        private Button addKudioBtn;
        private Button replyBtn;
        private RadioButton commentRB,browerRB;
        private RelativeLayout container;
    }
    
    public ContestDataListAdapter(Context context,long activityId,List<ContestDataListItem> contestDataList){
        this.context=context;
        this.contestDataList=contestDataList;
        this.inflater=LayoutInflater.from(context);
        this.activityId=activityId;
    }

    @Override
    public int getCount(){
        return contestDataList != null&&contestDataList.size()>0?contestDataList.size()
                :0;
    }
    
    @Override
    public Object getItem(int position){
        return null;
    }
    
    @Override
    public long getItemId(int position){
        // Both branches give the position itself, so the id is simply the row index.
        return position!= 0?position:0;
    }
    

    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        ViewHolder holder;
        // A row is inflated only when there is no recycled view to reuse.
        if (convertView==null) {
            convertView=inflater.inflate(R.layout.contest_data_list_item,null);
            holder=new ViewHolder();
            holder.cDataImg=(NetImageView)convertView.findViewById(R.id.contest_data_icon_img);
            holder.titleText=(TextView)convertView.findViewById(R.id.title_tv);
            holder.dateText=(TextView)convertView.findViewById(R.id.date_create_text);
            holder.userNameText=(TextView)convertView.findViewById(R.id.user_name_text);
            holder.replyBtn=(Button)convertView.findViewById(R.id.reply_btn);
            holder.addKudioBtn=(Button)convertView.findViewById(R.id.add_kudio_btn);
            holder.browerRB=(RadioButton)convertView.findViewById(R.id.rb_total_brower);
            holder.commentRB=(RadioButton)convertView.findViewById(R.id.rb_total_comment);
            holder.creatorIcon=(NetImageView)convertView.findViewById(R.id.creator_icon_img);
            holder.container=(RelativeLayout)convertView.findViewById(R.id.cdata_top_box);
            convertView.setTag(holder);
        }else{
            // A recycled row still holds the previous item's content, so it is cleared first;
            // otherwise fields the new item leaves empty would show old data.
            holder=(ViewHolder)convertView.getTag();
            holder.cDataImg.setImageBitmap(null);
            holder.creatorIcon.setImageBitmap(null);
            holder.titleText.setText("");
            holder.dateText.setText("");
            holder.userNameText.setText("");
            holder.browerRB.setText("0");
            holder.commentRB.setText("0");
            holder.addKudioBtn.setText(LanguageContent
                    .getText("TopicList_PraiseBtn1"));
        }
        final ContestDataListItem contestDataListItem=contestDataList.get(position);
        String temptitle=contestDataListItem.getTitle();//标题
        String tempDate=contestDataListItem.getDateCreated();//时间
        String tempUserName=contestDataListItem.getUserName();//用户名
        String coCreationDataId=contestDataListItem.getCoCreationDataId();
        String tempSmallIcon=contestDataListItem.getSmallPic();
        final String tempBigIcon=contestDataListItem.getBigPic();
        int kudioNum=contestDataListItem.getKudos();
        int browerCount=contestDataListItem.getTotalView();
        int commentCount=contestDataListItem.getTotalReply();
        String creatorUrl=contestDataListItem.getImageSrc();
        // The count goes directly after the label with no separator, for example label plus 7.
        // CallBack relies on this format to read the number back.
        holder.addKudioBtn.setText(LanguageContent
				.getText("TopicList_PraiseBtn1")+kudioNum);
        // A count of zero or less keeps the row's current text: "0" on a recycled row, the
        // layout's own text on a new one.
        if (browerCount>0) {
        	holder.browerRB.setText(browerCount+"");
		}
        if (commentCount>0) {
        	holder.commentRB.setText(commentCount+"");
		}
        holder.titleText.setText(temptitle);
        holder.dateText.setText(tempDate);
        // The display name is chosen from the real name and the user name, and only when a user
        // name is present.
        if (tempUserName!=null&&!"".equals(tempUserName)) {
        	tempUserName=UtilsMethods.getUNametoDisplay(contestDataListItem.getRealName(), tempUserName);
			holder.userNameText.setText(tempUserName+"");
		}
        // The entry box is given these sizes before loading, so the picture loads at the size of
        // the box that holds it.
        final int width=UtilsMethods.px2dip(context, 180);
        final int height=UtilsMethods.px2dip(context, 140);
        int iconSize=UtilsMethods.px2dip(context, 150);
        
        // A null or empty creator URL falls back to the bundled user drawable.
        if (creatorUrl!=null&&!"".equals(creatorUrl)) {
            holder.creatorIcon.loadImage(creatorUrl,activityId,iconSize,iconSize);
        }else{
            holder.creatorIcon.setImageResource(R.drawable.img_user_2x);
        }
        
        if (tempSmallIcon!=null) {
            holder.container.getLayoutParams().width=width;
            holder.container.getLayoutParams().height=height;
            holder.cDataImg.setImageBitmap(null);
            holder.cDataImg.setContainer(holder.container);
            holder.cDataImg.loadImage(tempSmallIcon,activityId,width,height);
            // Tapping the picture opens the large image full screen. context must be an Activity
            // here, or the cast throws ClassCastException.
            if (tempBigIcon!=null) {
                holder.cDataImg.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        UtilsMethods
                        .addFullScreenPopupWithUrl(
                                (Activity)context,
                                        tempBigIcon,
                                        activityId);
                    }} );
            }
        }
        // Opens the reply screen with reply type 4, a hint title and this entry's id.
        holder.replyBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ReplyActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("Reply_Type", 4);
                bundle.putString("replyTitle", LanguageContent
                        .getText("TopicComment_CommentTextView_Tip"));
                bundle.putSerializable("cDataId", coCreationDataId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The holder goes into the callback so the response can update this row's kudos button.
        holder.addKudioBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String tempcDataId=contestDataListItem.getCoCreationDataId();
               HttpRequestUtilMethod.addKudios(context, 4, tempcDataId, new CallBack(holder));
            }
        });
        
        // A tap anywhere else on the row fetches the entry's details, and callBack_CdataInfo
        // handles the reply.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String boardId=contestDataListItem.getCoCreationDataId();
                HttpRequestUtilMethod.getBoardInfo(true,4, context, boardId, callBack_CdataInfo);
            }
        });
        return convertView;
    }
    
    /**
     * Handles the add-kudos response for the row whose holder was passed to the constructor, read
     * back as callBackObj.
     */
    class CallBack extends AsyncNet.AsyncNetCallback{
        
        public CallBack(Object obj){
            super(obj);
        }
        @Override
        public void onConnectSucc(String succStr){
            try {
                Gson gson=new Gson();
                BasicBackInfo basicBackInfo=gson
                        .fromJson(succStr,BasicBackInfo.class);
                // A null parse result throws NullPointerException here, which the catch below
                // turns into the parse-error toast.
                if (!basicBackInfo.isStatus()) {
                    String ErrorMessage=basicBackInfo.getErrorMessage();
                                    ErrorMessage=FindString
                                            .getInstance(context)
                                            .getString(ErrorMessage);
                    ShowToastCenterUtil.showToast(context,ErrorMessage);
                }else{
                    ShowToastCenterUtil.showToast(context, LanguageContent.
                            getText("Kudo_AddPointSuccessLabel"));
                    int baseKudios=0;
                    // The button text minus the label gives the current count. For example, label
                    // plus 12 with KudosWeight 3 becomes label plus 15.
                    String kudiostr=((ViewHolder)callBackObj).addKudioBtn.getText().toString().trim();
                    kudiostr=kudiostr.replaceAll(LanguageContent
							.getText("TopicList_PraiseBtn1"), "");
                    if (kudiostr!=null&&!"".equals(kudiostr)) {
                        baseKudios=Integer.parseInt(kudiostr.trim());
                        UnifiedStoreModel model=  SharedPreferencesUtil.getUnifyInfo(context);
                        if(model!=null){
                            UserFullInfo base=model.getUserFullInfo();
                            if (base!=null) {
                                int kudioweight=base.KudosWeight;
                                // The button changes only when a saved user exists and their
                                // weight is positive. Otherwise only the success toast appears.
                                if (kudioweight>0) {
                                    ((ViewHolder)callBackObj).addKudioBtn.setText(LanguageContent
											.getText("TopicList_PraiseBtn1")+(baseKudios+kudioweight));
                                }
                            }
                        }
                    }
                }
            }catch(Exception e){
                ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent
                        .getText("Parse_Error_Msg"));
            }
        }
    }
}
