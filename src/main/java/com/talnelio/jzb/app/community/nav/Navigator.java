/*
 * Starts the app's screens with explicit intents and extras, and turns action strings from content
 * into those calls. handleAction splits an action on '|' and requires "action" as the first field
 * and a command as the second. Each command checks the field count it needs, and the method
 * reports whether any command took the action. Several openers start for a result with fixed
 * request codes when given an Activity or Fragment, so the caller's onActivityResult can tell
 * which screen returned. The rest use plain startActivity, and a few commands only switch tabs on
 * the main screens through their static methods.
 */
package com.talnelio.jzb.app.community.nav;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talnelio.jzb.app.comm.android.R;
import com.talnelio.jzb.app.community.activity.article.ActivityHWGArticleContent;
import com.talnelio.jzb.app.community.activity.article.ActivityHWGArticleList;
import com.talnelio.jzb.app.community.activity.article.ActivitySPMSArticleContent;
import com.talnelio.jzb.app.community.activity.article.ActivitySPMSArticleList;
import com.talnelio.jzb.app.community.activity.base.ActivityWeb;
import com.talnelio.jzb.app.community.activity.blog.ActivityBlogContent;
import com.talnelio.jzb.app.community.activity.doc.ActivityDocFolderList;
import com.talnelio.jzb.app.community.activity.doc.ActivityDocView;
import com.talnelio.jzb.app.community.activity.feedback.ActivityCreateFeedback;
import com.talnelio.jzb.app.community.activity.feedback.ActivityMyFeedbackList;
import com.talnelio.jzb.app.community.activity.main.ActivityGuide;
import com.talnelio.jzb.app.community.activity.main.comm.ActivityCommMain;
import com.talnelio.jzb.app.community.activity.main.prj.ActivityPrjMain;
import com.talnelio.jzb.app.community.activity.merchant.ActivityMerchantCategory;
import com.talnelio.jzb.app.community.activity.merchant.ActivityMerchantInfo;
import com.talnelio.jzb.app.community.activity.merchant.ActivityMerchantList;
import com.talnelio.jzb.app.community.activity.pmService.ActivityMyPmServiceOrders;
import com.talnelio.jzb.app.community.activity.pmService.ActivityPmServiceContent;
import com.talnelio.jzb.app.community.activity.pmService.ActivityPmServices;
import com.talnelio.jzb.app.community.activity.privMsg.ActivityPrivMsgContent;
import com.talnelio.jzb.app.community.activity.privMsg.ActivityPrivMsgs;
import com.talnelio.jzb.app.community.activity.user.ActivityChooseCommunity;
import com.talnelio.jzb.app.community.activity.user.ActivityLogin;
import com.talnelio.jzb.app.community.activity.user.ActivityRegister;
import com.talnelio.jzb.app.community.activity.user.ActivityUserResume;
import com.talnelio.jzb.app.community.util.UiUtil;

public class Navigator{
	
	
	
	/**
	 * Request code 2 marks results from the register screen; openChooseCommunity uses 1 and
	 * openLogin uses 3.
	 */
	public static void openRegister(Activity context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityRegister.class);
		context.startActivityForResult(intent, 2);	
	}
	
	public static void openMyPmServiceOrders( Context context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityMyPmServiceOrders.class);
		context.startActivity(intent);	
	}
	

	/**
	 * The id travels as a string extra named articleId. From an Activity the screen starts for
	 * result code 6, otherwise without a result.
	 */
	public static void openPrivMsgContent(Context context,long msgId){
		Intent intent = new Intent();
		intent.setClass(context, ActivityPrivMsgContent.class);
		intent.putExtra("articleId", ""+msgId);
		if( context instanceof Activity){
			((Activity)context).startActivityForResult(intent, 6);
			return;
		}
		context.startActivity(intent);
	}
	
	
	/**
	 * A fragment takes precedence so that its own onActivityResult receives code 10000.
	 * openBlogById passes no fragment, so it falls back to the Activity or plain start.
	 */
	public static void openBlogContent(Context context, Fragment fragment, long blogId){
		Intent intent = new Intent();
		intent.setClass(context, ActivityBlogContent.class);
		intent.putExtra("blogId", blogId);
		
		if( fragment != null ){
			fragment.startActivityForResult(intent, 10000);
			return;
		}
		if( context instanceof Activity){
			((Activity)context).startActivityForResult(intent, 10000);
			return;
		}
		context.startActivity(intent);
	}

	
	/**
	 * When no title is given, the last path segment is used. docs/manuals/setup gives setup, and a
	 * trailing slash changes nothing because split drops trailing empty segments.
	 */
	public static void openDocFolderList(Context context,String parentPath, String title, int layout) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityDocFolderList.class);
		intent.putExtra("parentPath", parentPath);
		if( title == null && parentPath != null ){
			String [] segments = parentPath.split("/");
			if( segments.length > 0)
				title = segments[segments.length-1];
		}
		if( title != null )
		    intent.putExtra("title", title);
		intent.putExtra("layout", layout);
		
		context.startActivity(intent);		
	}

	/**
	 * baiduPos is inserted as is and only name is URL-encoded. The map opens in the in-app web
	 * screen with btnName as its title.
	 */
	public static void openMap(Context context,String baiduPos,String name, String btnName){
		String mapUrl = String.format("http://mo.amap.com?q=%s&name=%s&dev=1", baiduPos,Uri.encode(name));
		openWeb(context, mapUrl, btnName, null);
	}
	
	// action strings look like "action|command|arg1|arg2..."
	public static boolean handleAction(Context context,String action){
		// Starts as unsupported, and each command that takes the action clears it.
		boolean bUnSupportedAction = true;
		if( action != null ){
			// The action is trimmed first, and the pipe is escaped because split takes a regex.
			// "action|articles|news|News|3" yields five fields and opens the HWG list for category
			// news with layout 3.
			String [] params = action.trim().split("\\|"); 
			if( params.length >= 2 && "action".equals(params[0]) ){
				String command  = params[1];
				if( "article".equals(command)){//open article content
					String type = "2";
					String articleId = null;
					// Four fields give an explicit type, and three default the type to 2. Other
					// counts keep type 2 with a null articleId. A non-numeric type makes parseInt
					// throw out of this method.
					if( params.length==4){
						type = params[2];
						articleId = params[3];
					}else if( params.length == 3){
						type = "2";
						articleId = params[2];
					}
					// Types other than 1 and 2 match no case, so the action stays unsupported.
					switch( Integer.parseInt(type)){
					case 1:
						openSpmsArticleContent(context,articleId);
						bUnSupportedAction = false;
						break;
					case 2:
						openHwgArticleContent(context,articleId);
						bUnSupportedAction = false;
						break;
					}
				}
				// Both list commands need exactly five fields: the query or category, the title
				// and a numeric layout.
				if( "articles".equals(command) && params.length == 5){//open article list
					openHwgArticleList(context,params[2],params[3],Integer.parseInt(params[4]));
					bUnSupportedAction = false;
				}
				if( "articleList".equals(command) && params.length == 5){
					openSpmsArticleList(context,params[2],params[3],Integer.parseInt(params[4]));
					bUnSupportedAction = false;
				}
				if( "docFolder".equals(command) ){//open doc folder
					// The optional third and fourth fields give the folder path and title, and the
					// row layout is always the same.
					openDocFolderList(context, (params.length > 2 ? params[2] : null), (params.length > 3 ? params[3] : null),R.layout.layout_adapter_listview_row_style_3);
					bUnSupportedAction = false;
				}
				if( "doc".equals(command) ){//open doc
					// The doc command counts as handled even without a path, though nothing opens
					// then.
					if( params.length > 2)
					   openDocView(context, params[2]);
					bUnSupportedAction = false;
				}
				// The tab commands only call the main screens' static selectors and start no new
				// activity.
				if( "comm".equals(command) ){//go to community
					ActivityCommMain.selectCommTab(true);
					bUnSupportedAction = false;
				}
				if( "myComm".equals(command) ){//go to my community
					ActivityCommMain.selectMyCommTab(true);
					bUnSupportedAction = false;
				}
				if( "myFeedback".equals(command) ){//my feedbacks
					openMyFeedbackList( context);
					bUnSupportedAction = false;
				}
				if( "createFeedback".equals(command) ){//create feedback
					openCreateFeedback( context, params.length > 2 ? params[2] : null);
					bUnSupportedAction = false;
				}
				// Either command selects the blog tab on both main screens.
				if( "bbs".equals(command) || "postCategory".equals(command)){ //go to blog
					ActivityCommMain.selectBlogTab(true);
					ActivityPrjMain.clickBlogTab(true);
					bUnSupportedAction = false;
				}
				// post needs exactly three fields, and its id must parse as a long or
				// Long.parseLong throws.
				if( "post".equals(command) && params.length ==3 ){
					openBlogById(context, Long.parseLong(params[2]));
					bUnSupportedAction = false;
				}
				if( "privMsg".equals(command)){
					openPrivMsgs(context);
					bUnSupportedAction = false;
				}
				if( "lifeSvc".equals(command) ){
					ActivityCommMain.selectLifeTab(true);
					bUnSupportedAction = false;
				}
				if( "merchants".equals(command) ){//open merchant category or merchant list
					// Two fields open the category screen; three or more open the list for the
					// third field's category.
					if( params.length == 2){
						openMerchantCategory(context);
						bUnSupportedAction = false;
					}
					if( params.length >=3){
						openMerchantList(context, params[2]);
						bUnSupportedAction = false;
					}
				}
				// merchant, like post, needs exactly three fields with a numeric id.
				if( "merchant".equals(command) && params.length ==3 ){
					openMerchantInfo(context,Long.parseLong(params[2]));
					bUnSupportedAction = false;
				}
				// The third to fifth fields are the URL, an optional title and an optional params
				// extra.
				if( "url".equals(command) && params.length >2){
					openWeb(context, params[2], (params.length > 3 ? params[3] : null),
					(params.length > 4 ? params[4] : null)
					);
					bUnSupportedAction = false;
				}
				if( "pmServices".equals(command) ){
					openPmServices(context,(params.length > 2 ? params[2] : null));
					bUnSupportedAction = false;
				}
				if( "pmService".equals(command) && params.length ==3 ){
					openPmServiceContent(context,params[2]);
					bUnSupportedAction = false;
				}
				
				if( "myServiceOrder".equals(command)){
					openMyPmServiceOrders(context);
					bUnSupportedAction = false;
				}
				if( "call".equals(command) && params.length == 3){
					String  phone =  params[2].trim();
					// The keyword pm, in any letter case, becomes the stored contact's phone when
					// a contact is set. Numbers shorter than six characters, including an
					// unresolved pm, show a toast instead of dialing. The action counts as handled
					// either way.
					if("pm".equals(phone.toLowerCase()) && CommunitySession.getPmContact()!=null){
						phone = CommunitySession.getPmContact().getPmPhone();
					}
					if( phone!=null && phone.length() >= 6 )
					    dialPhone (context, phone);
					else UiUtil.showShortToast(context, "您呼叫的号码不存在");
					bUnSupportedAction = false;
				}
				if( "userRecord".equals(command) ){
					openUserResume(context);
					bUnSupportedAction = false;
				}
			}
		}
		
		// True means at least one command recognised and dispatched the action.
		return !bUnSupportedAction;
	}
	
	public static void openChooseCommunity(Activity context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityChooseCommunity.class);
		intent.putExtra("hasParent", true);
		context.startActivityForResult(intent, 1);		
	}
	
	
	public static void openPrivMsgs( Context context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityPrivMsgs.class);
		context.startActivity(intent);
	}
	
	public static void openMerchantInfo(Context context, long merchantId){
		Intent intent = new Intent();
		intent.putExtra("merchantId", merchantId);
		intent.setClass(context, ActivityMerchantInfo.class);
		context.startActivity(intent);
	}
	
	/**
	 * From an Activity this starts for result code 7, so the caller can react when the service
	 * screen closes.
	 */
	public static void openPmServiceContent(Context context, String svcId){
		Intent intent = new Intent();
		intent.setClass(context, ActivityPmServiceContent.class);
		intent.putExtra("svcId", svcId);
		
		if( context instanceof Activity){
			((Activity)context).startActivityForResult(intent, 7);
			return;
		}
		
		context.startActivity(intent);
	}
	
	
	public static void openSpmsArticleList( Context context, String qryPath, String title,int layout){
		Intent intent = new Intent();
		intent.setClass(context, ActivitySPMSArticleList.class);
		intent.putExtra("layout", layout);
		intent.putExtra("title", title);
		intent.putExtra("qryPath", qryPath);
		context.startActivity(intent);
	}
	
	/**
	 * title and params are added only when non-null, so the web screen sees them as absent rather
	 * than null.
	 */
	public static void openWeb(Context context, String url,String title, String param){
		Intent intent = new Intent();
		intent.setClass(context, ActivityWeb.class);
		intent.putExtra("url", url);
		if( title != null)
		   intent.putExtra("title", title);
		if( param != null){
		   intent.putExtra("params", param);
		}
		context.startActivity(intent);		
	}
	
	public static void openUserResume( Context context){
		Intent intent = new Intent();
		intent.setClass(context,ActivityUserResume.class);
		context.startActivity(intent);
	}

	
	public static void openBlogById(Context context,long blogId){
		openBlogContent(context, null, blogId );		
	}
	
	
	/**
	 * The type extra is omitted for a null feedbackType.
	 */
	public static void openCreateFeedback(Context context,String feedbackType){
		Intent intent = new Intent();
		intent.setClass(context, ActivityCreateFeedback.class);
		if( feedbackType!=null){
			intent.putExtra("type", feedbackType);
		}
		context.startActivity(intent);
	}
	
	public static void openHwgArticleList( Context context, String category, String title,int layout){
		Intent intent = new Intent();
		intent.setClass(context, ActivityHWGArticleList.class);
		intent.putExtra("layout", layout);
		intent.putExtra("title", title);
		intent.putExtra("category", category);
		context.startActivity(intent);
	}
	
	public static void openMerchantCategory( Context context ){
		Intent intent = new Intent();
		intent.setClass(context, ActivityMerchantCategory.class);
		context.startActivity(intent);
	}
	
	public static void dialPhone( Context context,String phone){
		Intent intent = new Intent();  
        // ACTION_DIAL only fills in the dialer, and the user still places the call.
        intent.setAction(Intent.ACTION_DIAL);  
        Uri uri = Uri.parse("tel:"+phone);  
        intent.setData(uri);  
        context.startActivity(intent);
	}
	
	/**
	 * The context must be an Activity, because it is cast to start the login screen for result
	 * code 3.
	 */
	public static void openLogin(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityLogin.class);
		((Activity)context).startActivityForResult(intent, 3);		
	}
	
	/**
	 * The category extra is added only when non-null.
	 */
	public static void openPmServices( Context context,String category){
		Intent intent = new Intent();
		intent.setClass(context, ActivityPmServices.class);
		if( category != null )
			intent.putExtra("category", category);
		context.startActivity(intent);		
	}
	
	
	public static void openCommMain(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityCommMain.class);
		context.startActivity(intent);		
	}
	
	public static void openMerchantList(Context context, String category){
		Intent intent = new Intent();
		intent.putExtra("category", category);
		intent.setClass(context, ActivityMerchantList.class);
		context.startActivity(intent);
	}
	
	public static void openPrjMain(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityPrjMain.class);
		context.startActivity(intent);		
	}
	
	public static void openDocView( Context context,String filePath){
		Intent intent = new Intent();
		intent.setClass(context, ActivityDocView.class);
		intent.putExtra("filePath", filePath);
		context.startActivity(intent);		
	}
	
	public static void openMyFeedbackList(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ActivityMyFeedbackList.class);
		context.startActivity(intent);
	}
	
	public static void openSpmsArticleContent(Context context,String articleId){
		Intent intent = new Intent();
		intent.putExtra("articleId", articleId);
		intent.setClass(context, ActivitySPMSArticleContent.class);
		context.startActivity(intent);
	}

	public static void openGuide(Context context){
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setClass(context, ActivityGuide.class);
	    // CLEAR_TOP closes the activities above an existing guide screen in the task instead of
	    // stacking a new one.
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	    context.startActivity(i);
	}
	
	public static void openHwgArticleContent(Context context, String articleId){
	    Intent intent = new Intent();
		intent.putExtra("articleId", articleId);
		intent.setClass(context, ActivityHWGArticleContent.class);
		context.startActivity(intent);		
	}
	
	public static void openGuideAndExit(Context context){
	    Intent i = new Intent(Intent.ACTION_MAIN);
	    i.setClass(context, ActivityGuide.class);
	    // Same as openGuide, except that it adds an EXIT extra set to true for the guide screen to
	    // read.
	    i.putExtra("EXIT",true);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	    context.startActivity(i);
	}
}
