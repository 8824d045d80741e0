/*
 * Shows a list of contests, one row each with the title, creator name, creator icon and entry
 * count. A row's button opens PublishActivity so the user can add an entry to that contest.
 * Tapping the row itself requests the contest's entry list. callBack_GetCdatas then opens
 * ContestDataListActivity with the parsed list and the contest id. Both actions use the type code
 * 4.
 */
package cn.com.alvatix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.alvatix.activity.socialspace.ContestDataListActivity;
import cn.com.alvatix.activity.socialspace.PublishActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.ContestDataListModel;
import cn.com.alvatix.model.ContestListItem;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class ContestListAdapter extends BaseAdapter{
    
    public Context context;
    private long activityId;
    public List<ContestListItem> contestList;
    public LayoutInflater inflater;
    /**
     * Computed once from 50 and used as both the width and the height of every creator icon load.
     */
    private int dip50;
    public class ViewHolder{
        private NetImageView img;
        private TextView titleText;
        private RadioButton datacountRB;
        private Button newContestDataBtn;
        private TextView creator_name_text;
    }
    
    public ContestListAdapter(Context context,long activityId,List<ContestListItem> contestList){
        this.context=context;
        this.activityId=activityId;
        this.contestList=contestList;
        inflater=LayoutInflater.from(context);
        dip50=UtilsMethods.px2dip(context, 50);
    }

    @Override
    public int getCount(){
        // A null list gives zero rows. An empty one gives zero from size().
        return contestList != null?contestList.size()
                :0;
    }
    
    @Override
    public Object getItem(int position){
        // Returns the item at the index, or null when there is no list.
        return contestList!=null?contestList.get(position):null;
    }
    
    @Override
    public long getItemId(int position){
        return position!= 0?position:0;
    }
    
    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        ViewHolder viewHolder;
        
        // The holder is stored as the tag so the views are looked up only when the row is first
        // inflated.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.contest_list_item,null);
            viewHolder.titleText=(TextView)convertView.findViewById(R.id.title_text);
            viewHolder.creator_name_text=(TextView)convertView.findViewById(R.id.creator_name_text);
            viewHolder.datacountRB=(RadioButton)convertView.findViewById(R.id.total_datacount_rb);
            viewHolder.newContestDataBtn=(Button)convertView.findViewById(R.id.new_contestdata_btn);
            viewHolder.img=(NetImageView)convertView.findViewById(R.id.creator_icon_img);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row is cleared so the previous contest's icon, title and name do not stay
            // when the new item lacks them.
            viewHolder=(ViewHolder)convertView.getTag();
            viewHolder.img.setImageBitmap(null);
            viewHolder.titleText.setText("");
            viewHolder.creator_name_text.setText("");
            viewHolder.datacountRB.setText("0");
        }
        // With no list, the row is returned unfilled.
        if (contestList==null||"".equals(viewHolder)) {
            return convertView;
        }else{
        final ContestListItem contestListItem=contestList.get(position);
        String userIconUrl=contestListItem.getImageSrc();
        final String coCreationId=contestListItem.getCoCreationId();
        String titleStr=contestListItem.getTitle();
        int dataCount=contestListItem.TotalData;
        String creatorName=contestListItem.UserName;
        // The creator name is set only when non-empty. The recycled row's cleared text stays
        // otherwise.
        if (!TextUtils.isEmpty(creatorName)) {
            creatorName=UtilsMethods.getUNametoDisplay(null,creatorName);
            viewHolder.creator_name_text.setText(creatorName);
        }
        viewHolder.titleText.setText(titleStr);
        viewHolder.datacountRB.setText(dataCount+"");
        // Only a null URL gets the default drawable. Any other string, even an empty one, goes to
        // loadImage.
        if(userIconUrl==null){
            viewHolder.img.setImageResource(R.drawable.img_user_2x);
        }
        else{
        	
        	viewHolder.img.loadImage(userIconUrl,activityId,dip50,dip50);
        }
        // Opens the publish screen with this contest's id and publish type 4.
        viewHolder.newContestDataBtn.setOnClickListener(new View.OnClickListener() {
             
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("MycoCreateId", coCreationId+"");
                bundle.putInt("Publish_Type", 4);
                intent.putExtras(bundle);
                intent.setClass(context, PublishActivity.class);
                context.startActivity(intent);
            }
        });
        
        // The request carries the row's item to its callback, which needs the contest id when it
        // opens the next screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String boardId=new String(coCreationId);
                HttpRequestUtilMethod.getBoardList
                (4,context,boardId,new callBack_GetCdatas(contestListItem));
            }
        });
        }
        return convertView;
    }
    
    /**
     * Handles the entry-list response for one contest.
     */
    class callBack_GetCdatas extends AsyncNet.AsyncNetCallback{
        public Object obj;
        public callBack_GetCdatas(Object obj){
            // The item is kept in this class's own field and read back in onConnectSucc.
            this.obj=obj;
        }
        @Override
        public void onConnectSucc(String succStr){
            try {
                Gson gson=new Gson();
                ContestDataListModel contestDataList=gson.fromJson(succStr,
                        ContestDataListModel.class);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("myContestDataListModel",contestDataList);
                // The contest id goes along under "co" next to the parsed list.
                bundle.putString("co", ((ContestListItem)obj).getCoCreationId());
                intent.putExtras(bundle);
                intent.setClass(context,ContestDataListActivity.class);
                context.startActivity(intent);
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent
                    .getText("Parse_Error_Msg"));
            }
        }
    }
}
