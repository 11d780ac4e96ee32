/*
 * Builds simple non-cancelable alert dialogs that report button presses as Handler messages. Each
 * press sends an empty message whose what is the caller's dialog id plus a result code. The static
 * uiMsgHandler decodes those sums for the log-view archive deletion and the object deletion
 * dialogs. The constructor stores its context in the static dialogContext, which the handler later
 * uses for toasts and to finish the activity, so the most recently built dialog's context is the
 * one affected.
 */
package android.swp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

public class DlgStandard
{
	private int mDialogId;
	private AlertDialog.Builder mDialogBuilder;
	private Handler mResponseHandler;

	public static final int dlgTypeOk=10;
	public static final int dlgTypeYesNo=11;
	public static final int dlgTypeYesNoCancel=12;

	/**
	 * Result codes run from 1 to 4 while dialog ids are multiples of 10, so id plus result never
	 * collides between dialogs. For example, deleteLvDlgId 130 plus dlgResultYes 2 gives 132.
	 */
	public static final int dlgResultOk=1;
	public static final int dlgResultYes=2;
	public static final int dlgResultNo=3;
	public static final int dlgResultCancel=4;

	public static final int closeDlgId=100;
	public static final int alertDlgId=110;
	public static final int dbdeleteDlgId=120;
	public static final int deleteLvDlgId=130;
	public static final int deleteObjectDlgId=140;

  private static Context dialogContext=null;
  
  /**
   * Delete mode read by uiMsgHandler when a Yes answer arrives for deleteObjectDlgId; it must be
   * set before then.
   */
  static long kas_mode;
  /**
   * After a successful delete in this mode, the current selection flag is kept.
   */
  private static final long DELLAUT_MODE_CURRENT=3;
  
	/**
	 * Static handler created with the no-argument constructor, so it delivers on the looper of the
	 * thread that first loads the class.
	 */
	public static Handler uiMsgHandler=new Handler()
  {
    /** Gets called on every message that is received */
    public void handleMessage(Message msg)
    {
          if (msg!=null)
          {
            Log.e("DIALOG","msg.what: " + msg.what);
          
            // Ok or Yes on the log-view dialog (131 or 132) both trigger the archive delete; No
            // and Cancel fall through unhandled.
            if (msg.what==DlgStandard.deleteLvDlgId+DlgStandard.dlgResultOk || msg.what==DlgStandard.deleteLvDlgId+DlgStandard.dlgResultYes)
            {
               Log.e("DIALOG","delete arch");
               
               // Logging on the map is switched off and committed before the archive is removed.
               SWP.PREF_LogOnMap=false;
               SWP.preferencesEditorSwp.putBoolean("PREF_LogOnMap",SWP.PREF_LogOnMap);
               SWP.preferencesEditorSwp.commit();

               SwpNative.SkasujArchiwumLV();
              
               SWP.swpview.invalidate();

               // The summary is refreshed from native state after deletion, so the log-view setup
               // shows the new text.
               DlgLogViewSetup.LogViewPref.setSummary(SwpNative.TekstMapaLV(true));

               SwpNative.StanPanelLV(true,false);
               // The windows are repositioned, then the Activity that built this dialog is closed
               // through dialogContext, which must therefore be an Activity.
               SWP.swpview.PozycjonujOkna(true);
               
               ((Activity)dialogContext).finish();
            }
            else if (msg.what==DlgStandard.deleteObjectDlgId+DlgStandard.dlgResultYes)
            {
              // Only Yes on the object-delete dialog (142) deletes, using the stored kas_mode.
              if (!SwpNative.nativeDeleteLAUT(kas_mode))
              {
                Toast.makeText(dialogContext,"Kasowanie nie powiodło się",Toast.LENGTH_SHORT).show();
              }
                else
              {
                // A successful delete in DELLAUT_MODE_CURRENT leaves the choice flag alone; any
                // other mode resets it.
                if (kas_mode!=DELLAUT_MODE_CURRENT)
                {
                  SwpNative.nativeLFchoice(0); // flaga, że niczego konkretnego nie wybrano
                }
              }
            }
          }
    }
	}; 

	
	/**
	 * The dialog is shown straight from the constructor; callers receive the answer only through
	 * responseHandler.
	 */
	public DlgStandard(Context c,Handler responseHandler,String title,String message,int dialogType,int dialogId,int iIcon)
	{
	    mResponseHandler=responseHandler;
	    mDialogId=dialogId;
	    mDialogBuilder=new AlertDialog.Builder(c);

	    // The back key cannot dismiss it, so it closes only through its buttons.
	    mDialogBuilder.setCancelable(false);
	    mDialogBuilder.setTitle(title);
	    // An iIcon below 1 selects the system alert icon; otherwise it is used as a drawable
	    // resource id.
	    if (iIcon<1)
	    {
    	    mDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
	    }
	      else
	    {
    	    mDialogBuilder.setIcon(iIcon);
	    }
	    mDialogBuilder.setMessage(message);
  		
	    // Overwrites the shared context each time a dialog is built.
	    dialogContext=c;
	    
	    Log.i("DIALOG","dialogType: " + dialogType);
	    switch (dialogType)
	    {
	      case DlgStandard.dlgTypeOk:
	        mDialogBuilder.setNeutralButton("Ok",new DialogInterface.OnClickListener()
	        {
	          public void onClick(DialogInterface dialog,int which)
	          {
	            mResponseHandler.sendEmptyMessage(mDialogId+DlgStandard.dlgResultOk);
	          }
	        });
	        break;
	          
	      case DlgStandard.dlgTypeYesNo:
	      // Yes/No/Cancel shares the Yes and No buttons and adds a neutral Cancel button below.
	      case DlgStandard.dlgTypeYesNoCancel:
	        mDialogBuilder.setPositiveButton("Tak",new DialogInterface.OnClickListener()
	        {
	          public void onClick(DialogInterface dialog,int which)
	          {
	            mResponseHandler.sendEmptyMessage(mDialogId+DlgStandard.dlgResultYes);
	          }
	        });

	        mDialogBuilder.setNegativeButton("Nie",new DialogInterface.OnClickListener()
	        {
	          public void onClick(DialogInterface dialog,int which)
	          {
	            mResponseHandler.sendEmptyMessage(mDialogId+DlgStandard.dlgResultNo);
	          }
	        });

	        if (dialogType==DlgStandard.dlgTypeYesNoCancel)
	        {
		        mDialogBuilder.setNeutralButton("Anuluj",new DialogInterface.OnClickListener()
		        {
		          public void onClick(DialogInterface dialog,int which)
		          {
		            mResponseHandler.sendEmptyMessage(mDialogId+DlgStandard.dlgResultCancel);
		          }
		        });
	        }
	        break;
	    }

	    //show the dialog
	    mDialogBuilder.show();
	  }



}
