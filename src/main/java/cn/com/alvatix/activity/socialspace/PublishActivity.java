/*
 * Lets the user write a subject and body and attach pictures, then publishes them to one of three
 * targets chosen by the integer "Publish_Type" extra: 1, 2 or 4. The extras supply the target id,
 * and initData sets the title to match. Pictures come from the gallery or from TakePictureActivity
 * through onActivityResult, which checks the file and resizes it on ThreadPool. The handler then
 * adds a thumbnail and a Base64 body item to the list for the current type. The send button passes
 * that list to HttpRequestUtilMethod.targetPublish, and the matching AsyncNet callback parses the
 * reply and closes the screen with RESULT_OK on success.
 */
package cn.com.alvatix.activity.socialspace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.survey.questiontype.TakePictureActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BodyContent;
import cn.com.alvatix.model.ContestDataBody;
import cn.com.alvatix.model.ContestDataInfo;
import cn.com.alvatix.model.ReturnResult;
import cn.com.alvatix.model.ThreadBody;
import cn.com.alvatix.model.ThreadInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.Base64;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.MediaFile;
import cn.com.alvatix.util.PictureDealer;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends SocialBaseActivity implements View.OnClickListener, Constances  {

	private Button cancelBtn;				
	private Button sendBtn;				
	public ImageButton takePhotoBtn;			
	public ImageButton pictureBtn;		
	public EditText subjectEdit;			
	private ImageView dividerImg;		
	public EditText replyEdit;  		 
	private TextView tvHeadTitle;		 
	public String insertSubjectStr;		
	public String insertContentStr;   
	public Intent intent; 
	private Bitmap photo;  				
	public LinearLayout insertContentBox; 	 
	private File photoFile;        
	/**
	 * Stays 0 when the extras carry no "Publish_Type", because Bundle.getInt returns 0 for a
	 * missing key; initData, onClick and the handler handle only 1, 2 and 4, so with 0 no title is
	 * set and sending does nothing.
	 */
	int boardType =0;
	/**
	 * The three body lists run side by side, one per publish type (this one for 2,
	 * HWbodyContentList for 1, cDataBodyList for 4); only the list for the current boardType is
	 * filled and sent.
	 */
	public  List<ThreadBody> thread_Body_list = new ArrayList<ThreadBody>();
	private String hwId;
	private String boardId;
	private String coCreateId;
	public Bundle bundle;
	public RequestParams params;
	public AsyncHttpClient client;
	List<BodyContent> HWbodyContentList = new ArrayList<BodyContent>();
	private List<ContestDataBody> cDataBodyList = new ArrayList<ContestDataBody>();
	String targetId = "";
	String subjectStr = "";
	ProgressDialog pDialog;  

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.reply );
		// The dialog is created before the extras check, so the later null checks on pDialog only
		// matter if the DialogUtil call returns null.
		pDialog = DialogUtil.getProgressDialog( this );

		bundle = this.getIntent().getExtras();  

		// Views are looked up and listeners attached only when extras exist; without them, no
		// button in the layout reacts.
		if( bundle != null )
		{
			this.boardType = bundle.getInt( "Publish_Type" );  

			initial(); 
			initWidgetActions();
			initData( boardType );
		}

	}

	/**
	 * Must run before initWidgetActions and initData, which use the fields assigned here;
	 * findViewById only works after setContentView.
	 */
	private void initial()
	{
		cancelBtn=(Button)findViewById( R.id.cancel_btn );
		sendBtn=(Button)findViewById( R.id.send_btn );
		takePhotoBtn=(ImageButton)findViewById( R.id.take_photo_imgBtn );
		pictureBtn=(ImageButton)findViewById( R.id.picture_imgBtn );
		tvHeadTitle = (TextView)findViewById( R.id.title_tv );
		insertContentBox=(LinearLayout)findViewById( R.id.add_image_box );
		replyEdit=(EditText)findViewById( R.id.reply_edit );
		subjectEdit=(EditText)findViewById( R.id.subject_edit );


		sendBtn.setVisibility( View.VISIBLE );

		dividerImg = (ImageView)findViewById( R.id.divider_img1 );
		dividerImg.setVisibility( View.VISIBLE );
		
		subjectEdit.setVisibility(View.VISIBLE); 
		
	}

	/**
	 * Reads just the target id that belongs to the given type, so the id fields for the other
	 * types stay null and onClick skips those branches.
	 */
	private  void initData( int boardType )
	{
		if( boardType == 1 ) 
		{
			hwId = this.bundle.getString( "myHomeWorkHwid"  ); 
			tvHeadTitle.setText( LanguageContent.getText("Blog_ButtonWriteBlog") );   
		}
		else if( boardType == 2 )	
		{
			boardId = this.bundle.getString( "boardId" ); 

			tvHeadTitle.setText( LanguageContent.getText("Forum_reportThreadLabel") );   
		}
		else if( boardType == 4 ) 
		{
			coCreateId = this.bundle.getString( "MycoCreateId" ); 

			tvHeadTitle.setText( LanguageContent.getText("Contest_AddNewTitle") );   
		}
	}

	protected void initWidgetActions() {
		cancelBtn.setOnClickListener(this); 
		sendBtn.setOnClickListener(this); 
		takePhotoBtn.setOnClickListener(this); 
		pictureBtn.setOnClickListener(this); 
	}

	// Request code 0: picked from gallery; 1: taken with the camera
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// A cancelled picker gives a result code other than RESULT_OK, so the dialog is not shown
		// and only the super call runs.
		if( resultCode == RESULT_OK && data!=null ){
			if( pDialog != null ){
				pDialog.setMessage( LanguageContent.getText("Info_DataloadLabel") );
				pDialog.show();
			}
			if (photo!=null&&!photo.isRecycled()) {
				photoFile=null;
			}

			// The gallery hands back a content Uri, which UtilsMethods turns into a File so that
			// every later step works on a path.
			if( requestCode == 0 ){
				Uri originalUri = data.getData();        
				photoFile = UtilsMethods.convertUriToFile(PublishActivity.this,originalUri);
			}else if(requestCode == 1){
				// TakePictureActivity returns the saved picture's path in the "photoTempFile"
				// extra; if that is null or empty, photoFile keeps its earlier value.
				String photoTempFile = data.getStringExtra("photoTempFile");
				if( photoTempFile != null && !"".equals( photoTempFile ) ){
					photoFile = new File( photoTempFile );
				}
			}

			// A missing, absent or zero-length file ends with an alert, and the dialog is
			// cancelled here because the handler, which would otherwise dismiss it, is never
			// reached.
			if( photoFile == null || !photoFile.exists() || photoFile.length() == 0){
				DialogUtil.showAlertDialog(false, PublishActivity.this, LanguageContent.getText("Info_Msg2"),
						new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
				photoFile = null;
				if( pDialog != null && pDialog.isShowing() ) pDialog.cancel();
				return;
			}
			if(!MediaFile.isImageFileType(photoFile.getAbsolutePath())){
				DialogUtil.showAlertDialog(false, PublishActivity.this, LanguageContent.getText("Info_Msg5"),
						new String[]{ LanguageContent.getText("Survey_ButtonConfirm") }, null);
				photoFile = null;
				if( pDialog != null && pDialog.isShowing() ) pDialog.cancel();
				return;
			}

			// Decoding and scaling run off the UI thread; the bitmap comes back to the UI thread
			// as message 1, where the handler closes the dialog and builds the thumbnail.
			ThreadPool.execute(new Runnable(){
				@Override
				public void run() {
					photo = UtilsMethods.resizeBitmap(PublishActivity.this, photoFile.getAbsolutePath(), dip180, dip180,activityId);
					Message msg = handler.obtainMessage( 1 );
					msg.obj = photo;
					handler.sendMessage( msg );
				}
			});
		}

		super.onActivityResult( requestCode, resultCode, data );
	}



	public void onClick( View v ) {

		int itemId = v.getId();

		switch( itemId )
		{
		case R.id.cancel_btn:
			finish();
			break;

		case R.id.send_btn:
			// Blocks repeat taps while a request is in flight; each callback sets it clickable
			// again after parsing a reply.
			sendBtn.setClickable( false );

			insertSubjectStr = subjectEdit.getText().toString().trim(); 
			insertContentStr = replyEdit.getText().toString().trim();

			// Each branch pairs the type with its target id and body list, and the same numeric
			// type is passed to targetPublish along with the callback that parses that reply.
			if( boardType == 1 )    
			{   
				if( hwId!=null && !"".equals( hwId ) )
				{  
					HttpRequestUtilMethod.targetPublish( 1, PublishActivity.this,insertSubjectStr,insertContentStr,hwId,HWbodyContentList,sendBtn,callback_HW );
				}
			}  
			else if( boardType == 2 )	
			{
				if( boardId!=null && !"".equals( boardId ) )
				{     

					HttpRequestUtilMethod.targetPublish( 2, PublishActivity.this,insertSubjectStr,insertContentStr,boardId,thread_Body_list,sendBtn,callback_forum );
				}
			}
			else if( boardType == 4 )	
			{
				if( coCreateId!=null && !"".equals( coCreateId ) )
				{     

					HttpRequestUtilMethod.targetPublish( 4,PublishActivity.this,insertSubjectStr,insertContentStr,coCreateId,cDataBodyList,sendBtn,callback_cData);

				}
			}      


			break;

		case R.id.take_photo_imgBtn:
			Intent getImageByCamera= new Intent( this,TakePictureActivity.class );
			// Request code 1 selects the "photoTempFile" branch in onActivityResult.
			startActivityForResult( getImageByCamera, 1 );
			break;

		case R.id.picture_imgBtn:
			Intent intent = new Intent();  
			intent.setType( "image/*" );
			intent.setAction( "android.intent.action.GET_CONTENT" );  
			startActivityForResult( intent, 0 );
			break;
		}

	}



	// Message 1 carries the resized bitmap; adds a thumbnail and the encoded picture to the current list
	public Handler handler = new Handler(){
		@Override
		public void handleMessage( Message msg ){
			// The dialog opened in onActivityResult is closed before any other step, whatever the
			// message code.
			if( pDialog != null && pDialog.isShowing() ){
				pDialog.cancel();
			}
			switch( msg.what ){
			case 1:
				photo = (Bitmap) msg.obj;
				try {
					if( photo!=null ){
						// The upload uses the bytes of the original file, not the resized bitmap,
						// which serves only as the on-screen thumbnail.
						final byte[] dataByte = PictureDealer.readStream( new FileInputStream( photoFile ) );
						final View view = (View)(LayoutInflater.from(PublishActivity.this).inflate( R.layout.insert_all_delbtn_item, null ));
						ImageView phototake_iv = (ImageView) view.findViewById( R.id.add_img );
						final Button del_btn = (Button) view.findViewById( R.id.del_btn );
						// Fixes the thumbnail at 100 by 100 pixels inside the inflated item.
						phototake_iv.setLayoutParams(new RelativeLayout.LayoutParams(100,100));
						phototake_iv.setImageBitmap( photo );
						phototake_iv.setPadding( 4, 0, 4, 0 );
						phototake_iv.setVisibility( View.VISIBLE );

						insertContentBox.addView( view );

						String base64 = new String(Base64.encode(dataByte, 0));   


						// Each branch adds a new "PICTURE" item holding the Base64 string and
						// wires the item's delete button to remove both the thumbnail view and
						// that same object, so the screen and the list stay in step.
						if( boardType == 1 )
						{
							final BodyContent blogBody = new BodyContent();  
							blogBody.setSrc_Big( base64 );
							blogBody.setType( "PICTURE" );
							HWbodyContentList.add( blogBody );

							// Setting fields after the add still affects the listed item, because
							// the list holds the object itself.
							blogBody.setSrc_Small( "" );
							blogBody.setText( ""); 

							del_btn.setOnClickListener( new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									insertContentBox.removeView( view );   
									HWbodyContentList.remove( blogBody );
								}

							});
						}
						else if( boardType == 2 )	
						{
							final ThreadBody threadBd = new ThreadBody();  
							threadBd.setSrc_Big( base64 );
							threadBd.setType( "PICTURE" );

							thread_Body_list.add( threadBd );
							threadBd.setSrc_Small( "" );
							threadBd.setText( ""); 

							del_btn.setOnClickListener( new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									insertContentBox.removeView( view );   
									thread_Body_list.remove( threadBd );
								}

							});
						}
						else if( boardType == 4 )	
						{
							final ContestDataBody cDataBd = new ContestDataBody();  
							cDataBd.setSrc_Big( base64 );
							cDataBd.setType( "PICTURE" );

							cDataBodyList.add( cDataBd );
							

							del_btn.setOnClickListener( new View.OnClickListener(){

								@Override
								public void onClick(View v) {
									insertContentBox.removeView( view );   
									cDataBodyList.remove( cDataBd );
								}

							});
						}

					}

				} catch(Exception e) {
					e.printStackTrace();

				}
				break;
			}
			super.handleMessage( msg );
		}
	};


	/**
	 * Parses the forum reply as ThreadInfo; on a false status a non-null error message is looked
	 * up through findResource and toasted, and on success the activity returns RESULT_OK and
	 * closes.
	 */
	AsyncNet.AsyncNetCallback callback_forum = new AsyncNet.AsyncNetCallback(){
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				ThreadInfo threadInfo = gson.fromJson(succStr, ThreadInfo.class);
				boolean status = threadInfo.isStatus();
				String erro =  threadInfo.getErrorMessage();
				if( !status ){  
					if(erro!=null){
						erro = findResource.getString(erro);
						ShowToastCenterUtil.showToast(PublishActivity.this, erro);
					}
				}else {
					ShowToastCenterUtil.showToast(PublishActivity.this,LanguageContent.getText("Comm_Success") );
					PublishActivity.this.setResult( RESULT_OK );
					PublishActivity.this.finish();
				}
				// Runs after both the failure and the success branch, so a rejected post can be
				// sent again.
				sendBtn.setClickable( true );
			}catch( JsonSyntaxException e ){
				ShowToastCenterUtil.showToast(PublishActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg") );
			}
		}
	};

	/**
	 * Parses the type 1 reply as ReturnResult; the looked-up error is toasted only when it is
	 * non-null and non-empty.
	 */
	AsyncNet.AsyncNetCallback callback_HW = new AsyncNet.AsyncNetCallback(){
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				ReturnResult rr = gson.fromJson(succStr, ReturnResult.class);
				if (!rr.isStatus()) {
					String msg = findResource.getString(rr.getErrorMessage());

					if(msg!=null&&!"".equals(msg))
					{
						ShowToastCenterUtil.showToast(PublishActivity.this.getApplicationContext(), msg);  

					}

				}else {
					ShowToastCenterUtil.showToast(PublishActivity.this.getApplicationContext(), LanguageContent.getText("Comm_Success") );
					PublishActivity.this.setResult( RESULT_OK );
					PublishActivity.this.finish();
				}
				sendBtn.setClickable( true );
			}catch( JsonSyntaxException e ){
				ShowToastCenterUtil.showToast( PublishActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg") );
			}
		}
	};


	/**
	 * Parses the type 4 reply as ContestDataInfo; on failure the looked-up message is toasted with
	 * no null check, and on success a plain Toast is shown rather than ShowToastCenterUtil.
	 */
	AsyncNet.AsyncNetCallback callback_cData = new AsyncNet.AsyncNetCallback(){
		public void onConnectSucc(String succStr) {
			try{
				Gson gson = new Gson();
				ContestDataInfo cDataInfo = gson.fromJson(succStr, ContestDataInfo.class);
				boolean status = cDataInfo.isStatus();
				if( !status ){
					String erroMsg = cDataInfo.getErrorMessage();
					erroMsg = findResource.getString(erroMsg);
					ShowToastCenterUtil.showToast( PublishActivity.this.getApplicationContext(), erroMsg );
				}else {
					Toast.makeText(PublishActivity.this, LanguageContent.getText("Comm_Success"), Toast.LENGTH_SHORT).show();
					PublishActivity.this.setResult( RESULT_OK );
					PublishActivity.this.finish();
				}
				sendBtn.setClickable( true );
			}catch( JsonSyntaxException e ){
				ShowToastCenterUtil.showToast( PublishActivity.this.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg") );
			}
		}
	};

	@Override
	protected void doRefreshView() {
		setContentView( R.layout.reply );
		pDialog = DialogUtil.getProgressDialog( this );

		bundle = this.getIntent().getExtras();  

		if( bundle != null )
		{
			this.boardType = bundle.getInt( "Publish_Type" );  

			initial(); 
			initWidgetActions();
			initData( boardType );
		}
	}

}
