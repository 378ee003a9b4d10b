/*
 * Collects an application to join, made of company, contact, phone, address and legal-person
 * fields plus three photo groups: ID card, business license and storefront. Each group has its own
 * grid, with limits of 2, 2 and 4 photos. On create the screen clears the shared selection state
 * and requests the join configuration from the server. While any of the four URL fields is empty
 * or ossClient is null, a submit tap only repeats that request. Otherwise the tap checks the form,
 * and a valid form starts a photo upload on a background thread behind a progress dialog.
 * currentGroup decides which list receives a camera result or a returning album selection.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store.sdk.photoselector.util.SelectedPhotos;
import com.belrerel.store.ui.view.GridViewForScrollView;
import com.belrerel.store205.R;

import java.util.ArrayList;
import java.util.HashMap;

import tools.ViewAnimUtil;
import api.ApiConstants;
import api.CommonParams;
import config.AppConfig;
import dialog.CustomDialog;
import task.AsyncApiPostTask;
import task.AsyncApiTask;

public class ApplyJoinActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Request code for the camera result that onActivityResult reads back from capturePath.
     */
    static final int REQUEST_IMAGE_CODE = 34;
    /**
     * Group keys tie each grid, adapter and photo list together. currentGroup holds one of them to
     * route new photos.
     */
    static final String GROUP_ID = "1";
    static final String GROUP_LICENSE = "2";
    static final String GROUP_DOOR = "3";
    
    /**
     * Per-group photo limits. onActivityResult drops captures beyond them, and getCount stops
     * adding the add tile once a list reaches its limit.
     */
    static final int MAX_ID_PHOTOS = 2;
    static final int MAX_LICENSE_PHOTOS = 2;
    static final int MAX_DOOR_PHOTOS = 4;
    
    private RelativeLayout leftReturnButton;
    private TextView titleView;
    private EditText companyEdit;
    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText legalPersonEdit;

    private GridViewForScrollView photoGrid;
    private GridViewForScrollView businessGrid;
    private GridViewForScrollView doorGrid;
    
    private Button submitButton;

    private boolean hasError = false;
    LinearLayout popupLayout;
    PopupWindow popupWindow = null;
    /**
     * Starts as the ID group. onActivityResult and onRestart treat any value other than the door
     * or license key as the ID group.
     */
    String currentGroup = GROUP_ID;
    ArrayList<PhotoItem> idPhotos = new ArrayList<PhotoItem>();
    ArrayList<PhotoItem> licensePhotos = new ArrayList<PhotoItem>();
    ArrayList<PhotoItem> doorPhotos = new ArrayList<PhotoItem>();
    String companyName = "";
    String contactName = "";
    String phoneNumber = "";
    String addressText = "";
    String legalPersonName = "";
    /**
     * A submit tap goes on to check the form only when all four of these are non-empty and
     * ossClient is set; otherwise it only calls requestJoinInfo.
     */
    String idCardFrontUrl = "";
    String idCardBackUrl = "";
    String licenseUrl = "";
    String shopPicUrl = "";
    private PhotoGridAdapter idAdapter;
    private PhotoGridAdapter licenseAdapter;
    private PhotoGridAdapter doorAdapter;
    /**
     * onClick ignores submit taps while this is false. submitWithPhotos sets it back to true when
     * a photo list is empty.
     */
    boolean canSubmit = true;
    ProgressDialog progressDialog = null;
    /**
     * Cleared in onCreate together with the photo lists.
     */
    public ArrayList<String> uploadedIds = new ArrayList<String>();
    public ArrayList<String> uploadedLicenses = new ArrayList<String>();
    public ArrayList<String> uploadedDoors = new ArrayList<String>();
    /**
     * Path and name of the pending camera capture. onActivityResult uses them to decode the image
     * and to name the new PhotoItem.
     */
    String capturePath;
    String captureName;
    OSS ossClient;
    View rootView;
    /**
     * Asks the Android media scanner to index the captured file so it appears in the gallery. The
     * scan result goes to MediaScanListener.
     */
    final void scanFileToGallery(String imageFileName)
    {
    	MediaScannerConnection.scanFile(this, new String[] { imageFileName },
    			null, new MediaScanListener(this));
    }
    
    /**
     * Binds the form fields and sets up the three grids in the same way. Each gets a transparent
     * selector, an adapter over its group's list and limit, ViewAnimUtil.setupGrid with 4, and its
     * own item click listener. The adapters read the activity's own lists, so adding to a list and
     * calling refresh updates that grid.
     */
    private void initViews()
    {
    	rootView= findViewById(R.id.applyjoin_edit_layout);
        leftReturnButton = (RelativeLayout)findViewById(R.id.left_return_btn);
        titleView = (TextView)findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.the_league));
        submitButton = (Button)findViewById(R.id.the_submit);

        companyEdit = (EditText)findViewById(R.id.enterprise_name);
        contactEdit = (EditText)findViewById(R.id.the_contacts);
        phoneEdit = (EditText)findViewById(R.id.telephone);
        addressEdit = (EditText)findViewById(R.id.address);
        legalPersonEdit = (EditText)findViewById(R.id.legal_person);

        photoGrid = (GridViewForScrollView)findViewById(R.id.photo_gridview);
        businessGrid = (GridViewForScrollView)findViewById(R.id.business_gridview);
        doorGrid = (GridViewForScrollView)findViewById(R.id.door_gridview);
        // A fully transparent ColorDrawable takes away the visible highlight when a grid item is
        // pressed.
        photoGrid.setSelector(new ColorDrawable(0));
        businessGrid.setSelector(new ColorDrawable(0));
        doorGrid.setSelector(new ColorDrawable(0));
        
        idAdapter = new PhotoGridAdapter(this,idPhotos,MAX_ID_PHOTOS,GROUP_ID);
        idAdapter.refresh();
        photoGrid.setAdapter(idAdapter);
        ViewAnimUtil.setupGrid(photoGrid,4);

        photoGrid.setOnItemClickListener(new IdPhotoItemClickListener(this));

        licenseAdapter = new PhotoGridAdapter(this,licensePhotos,MAX_LICENSE_PHOTOS,GROUP_LICENSE);
        licenseAdapter.refresh();
        businessGrid.setAdapter(licenseAdapter);
        ViewAnimUtil.setupGrid(businessGrid,4);

        businessGrid.setOnItemClickListener(new LicensePhotoItemClickListener(this));

        doorAdapter = new PhotoGridAdapter(this,doorPhotos,MAX_DOOR_PHOTOS,GROUP_DOOR);
        doorAdapter.refresh();
        doorGrid.setAdapter(doorAdapter);
        ViewAnimUtil.setupGrid(doorGrid,4);

        doorGrid.setOnItemClickListener(new DoorPhotoItemClickListener(this));

        leftReturnButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Builds a new chooser popup on every call and replaces the stored reference. The popup fills
     * the width, wraps its height, has a translucent dark background, is focusable and closes on
     * an outside touch. Taps on camera, album, background and cancel each go to their own listener
     * class. This method only builds the popup; it does not show it.
     */
    public void initPopupWindow()
    {
        if(popupWindow!=null)
        {
            popupWindow = null;
        }

        popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout=(LinearLayout)view.findViewById(R.id.ll_popup);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        RelativeLayout cameraLayout = (RelativeLayout) view.findViewById(R.id.item_popupwindows_camera);
        RelativeLayout photoLayout = (RelativeLayout) view.findViewById(R.id.item_popupwindows_photo);
        Button btn_take_photo = (Button) view.findViewById(R.id.camera_btn);
        Button btn_pick_photo = (Button)view.findViewById(R.id.photo_btn);
        Button btn_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        popupLayout.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);

        btn_take_photo.setText(getResources().getString(R.string.camera_picture));
        btn_pick_photo.setText(getResources().getString(R.string.photo_picture));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);

        cameraLayout.setOnClickListener(new CameraClickListener(this));

        photoLayout.setOnClickListener(new AlbumClickListener(this));

        parent.setOnClickListener(new PopupBackgroundClickListener(this));

        btn_cancel.setOnClickListener(new PopupCancelClickListener(this));
    }

    /**
     * Posts the application: the token, the form fields and three image URL strings, merged with
     * the common parameters, then the applyJoin interface key, all signed into one string.
     * rootView is passed as the task's container view, and JoinSubmitCallback receives the task
     * and handles the reply.
     */
    public void submitJoinApplication(String companyName,String contactName,String phoneNumber,String addressText,String legalPersonName,
                                      String idCardFrontUrl,String licenseUrl,String shopPicUrl)
    {
        HashMap submitParams = new HashMap();
        submitParams.put("token",AppConfig.userInfo.get("token")); 
        submitParams.put("company",companyName);
        submitParams.put("linkman",contactName);
        submitParams.put("phone",phoneNumber);
        submitParams.put("address",addressText);
        submitParams.put("legalperson",legalPersonName);
        submitParams.put("idcard", idCardFrontUrl);
        submitParams.put("license",licenseUrl);
        submitParams.put("shoppic",shopPicUrl);
        
        submitParams.putAll(CommonParams.getCommonParams());

        
        submitParams.put("interface", ApiConstants.applyJoin);
       

        String sign = SignUtil.sign(submitParams);

        final AsyncApiPostTask asyncApiPostTask = new AsyncApiPostTask("",ApplyJoinActivity.this,(ViewGroup)rootView,sign);

        asyncApiPostTask.execute(new JoinSubmitCallback(this, asyncApiPostTask));
    }

    /**
     * All three lists must be non-null and non-empty. If not, the method only sets canSubmit back
     * to true and returns. If they are, it shows an indeterminate progress dialog and runs
     * PhotoUploadRunnable with the three lists on a new thread, off the UI thread.
     */
    public void submitWithPhotos(final ArrayList<PhotoItem> idPhotos,final ArrayList<PhotoItem> licensePhotos,final ArrayList<PhotoItem> doorPhotos)
    {
        if(idPhotos==null||idPhotos.size()==0||licensePhotos==null||licensePhotos.size()==0||doorPhotos==null||doorPhotos.size()==0)
        {
            canSubmit = true;
        }
        else
        {
            progressDialog = ProgressDialog.show(ApplyJoinActivity.this, "",getResources().getString(R.string.being_sent), true);

            new Thread(new PhotoUploadRunnable(this, idPhotos, licensePhotos, doorPhotos)).start();
        }
    }

    /**
     * The HandlerLeak lint warning is suppressed for this field, which is built from
     * ApplyJoinHandler with a reference to this activity.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new ApplyJoinHandler(this);


    /**
     * Asks for the join configuration with only the common parameters and the joinConfig interface
     * key. It uses AsyncApiTask with no context or container view, and JoinConfigCallback handles
     * the reply. onCreate calls it, and so does each submit tap while the URLs or ossClient are
     * still unset.
     */
    public void requestJoinInfo()
    {
        HashMap submitParams = new HashMap();
        submitParams.putAll(CommonParams.getCommonParams());

        submitParams.put("interface",ApiConstants.joinConfig);

        String sign = SignUtil.sign(submitParams);

        final AsyncApiTask asyncApiTask = new AsyncApiTask("",null,null,sign);

        asyncApiTask.execute(new JoinConfigCallback(this, asyncApiTask));
    }

    /**
     * Asks the user to confirm leaving the form. The positive button goes to ExitConfirmListener
     * and the negative one to ExitCancelListener. Both the title back button and the hardware back
     * key open it.
     */
    public void showExitDialog()
    {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.the_exit_edit));

        builder.setPositiveButton(getResources().getString(R.string.the_out),new ExitConfirmListener(this));

        builder.setNegativeButton(getResources().getString(R.string.cancel),new ExitCancelListener(this));

        builder.create().show();
    }

    /**
     * Only the capture request code is handled. On RESULT_OK the image at capturePath is decoded,
     * and nothing happens if decoding fails. Otherwise the file is sent to the gallery scan and a
     * PhotoItem is added to currentGroup's list, if that list is still under its limit. The photo
     * also goes into SelectedPhotos.photos, the shared selection that onRestart copies back into
     * the current group's list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_IMAGE_CODE:
              
                   
                    if(resultCode==RESULT_OK)
                    {
                    	// decodeFile loads the image at full size and returns null if the file is
                    	// missing or cannot be decoded.
                    	Bitmap bitmap = BitmapFactory.decodeFile(capturePath);
                         
                        if(bitmap!=null)
                        {
                        	scanFileToGallery(capturePath);
                        	PhotoItem photo = new PhotoItem();
                            photo.setBitmap(bitmap);
                            photo.setImageName(captureName);
                        	
                            // For example, with currentGroup set to the door key and 4 door photos
                            // already present, the capture is dropped without a message. With 3
                            // present, it becomes the fourth.
                            if(currentGroup.equals(GROUP_DOOR))
                            {
                                if(doorPhotos.size()<MAX_DOOR_PHOTOS)
                                {
                                	SelectedPhotos.photos.add(photo);
                                	
                                	doorPhotos.add(photo);
                                    doorAdapter.refresh();
                                }
                                else
                                {
                                    //超过允许上传图片张数
                                }
                            }
                            else if(currentGroup.equals(GROUP_LICENSE))
                            {
                                if(licensePhotos.size()<MAX_LICENSE_PHOTOS)
                                {
                                	SelectedPhotos.photos.add(photo);
                                	
                                	licensePhotos.add(photo);
                                    licenseAdapter.refresh();
                                }
                                else
                                {
                                    //超过允许上传图片张数
                                }
                            }
                            else
                            {
                                if(idPhotos.size()<MAX_ID_PHOTOS)
                                {
                                	SelectedPhotos.photos.add(photo);
                                	
                                	idPhotos.add(photo);
                                    idAdapter.refresh();
                                }
                                else
                                {
                                    //超过允许上传图片张数
                                }
                            }
                            
                        }
                    }
                
                break;
			default:
				break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The back button asks before leaving. The submit button runs the configuration check,
        // then the form checks, then the upload.
        switch (v.getId())
        {
            case R.id.left_return_btn:
                ViewAnimUtil.animateClick(leftReturnButton,0.75F);
                showExitDialog();
                break;

            case R.id.the_submit:
                ViewAnimUtil.animateClick(submitButton,0.97F);
                if(canSubmit)
                {
                    hasError = false;

                    // Until the configuration is present, this tap only sends another
                    // configuration request, and the form is neither read nor checked.
                    if(idCardFrontUrl.equals("")||idCardBackUrl.equals("")||licenseUrl.equals("")||shopPicUrl.equals("")
                            ||ossClient==null)
                    {
                        requestJoinInfo();
                    }
                    else
                    {
                        companyName = companyEdit.getText().toString();
                        contactName = contactEdit.getText().toString();
                        phoneNumber = phoneEdit.getText().toString();
                        addressText = addressEdit.getText().toString();
                        legalPersonName = legalPersonEdit.getText().toString();

                        // Checks run in this order: company, contact, phone, address, legal
                        // person, then ID, license and door photos. The first failure shows its
                        // toast and the rest are skipped. EditText.length counts characters, so
                        // input made only of spaces passes.
                        if(!hasError&&companyEdit.length()==0)
                        {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty2), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }

                        if(!hasError&&contactEdit.length()==0)
                        {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.contact_canot_empty), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }

                        if(!hasError)
                        {
                            if(phoneEdit.length()==0)
                            {
                                Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.phone_number_canot_empty), Toast.LENGTH_SHORT).show();
                                hasError = true;
                            }
                            else if(phoneEdit.length()<11)
                            {
                                Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
                                hasError = true;
                            }
                        }

                        if(!hasError&&addressEdit.length()==0)
                        {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }

                        if(!hasError&&legalPersonEdit.length()==0)
                        {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty3), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }

                        if(!hasError&&(idPhotos==null||idPhotos.size()==0))
                        {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty4), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }

                        if(!hasError&&(licensePhotos==null||licensePhotos.size()==0))
                        {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty5), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }

                        if(!hasError&&(doorPhotos==null||doorPhotos.size()==0))
                        {
                            Toast.makeText(ApplyJoinActivity.this, getResources().getString(R.string.canot_empty6), Toast.LENGTH_SHORT).show();
                            hasError = true;
                        }

                        if(!hasError)
                        {
                            // The form strings read above are kept in fields rather than passed
                            // here. Only the three photo lists go to the upload.
                            submitWithPhotos(idPhotos,licensePhotos,doorPhotos);
                        }
                    }
                }
                break;
				default:
					break;
        }
    }

    /**
     * The shared SelectedPhotos list and this screen's lists are reset before anything reads them,
     * because onRestart copies SelectedPhotos into a group's list. The configuration request is
     * sent before the views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyjoin_edit_layout);
        StatusBarUtil.setStatusBarColor(this,AppConfig.themeColor);

        SelectedPhotos.photos.clear();
        idPhotos.clear();
        licensePhotos.clear();
        doorPhotos.clear();
        PhotoSelectorConfig.selectType = 1;

        uploadedIds.clear();
        uploadedLicenses.clear();
        uploadedDoors.clear();

        requestJoinInfo();
        initViews();
    }

    /**
     * Returns true for every key. Back opens the exit dialog, and every other key is consumed with
     * no default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            showExitDialog();
        }
        return true;
    }

    /**
     * Runs when the activity comes back after being stopped, for example after another screen has
     * been in front. It replaces the current group's list with the contents of SelectedPhotos and
     * refreshes that grid. For example, if currentGroup is the license key and SelectedPhotos
     * holds 2 items, licensePhotos becomes those 2 and getCount returns 2, so no add tile is
     * listed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if(currentGroup.equals(GROUP_DOOR))
        {
            doorPhotos.clear();
            doorPhotos.addAll(SelectedPhotos.photos);
            doorAdapter.refresh();
        }
        else if(currentGroup.equals(GROUP_LICENSE))
        {
            licensePhotos.clear();
            licensePhotos.addAll(SelectedPhotos.photos);
            licenseAdapter.refresh();
        }
        else
        {
            idPhotos.clear();
            idPhotos.addAll(SelectedPhotos.photos);
            idAdapter.refresh();
        }
    }

    /**
     * Shows a group's photos followed by an add tile. It holds a reference to the list it was
     * given, so the activity's changes to that list show after refresh.
     */
    public class PhotoGridAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private ArrayList<PhotoItem> photos;
        private int maxCount;
        private String group;

        public PhotoGridAdapter(Context context,ArrayList<PhotoItem> photos,int maxCount,String group)
        {
            inflater = LayoutInflater.from(context);
            this.photos = photos;
            this.maxCount = maxCount;
            this.group = group;
        }

        public void refresh()
        {
            notifyGroupChanged();
        }

        /**
         * Picks the activity's adapter for this group key and notifies it. Since initViews creates
         * exactly one adapter per group, that is the same adapter as this one.
         */
        public void notifyGroupChanged()
        {
            if(group.equals(GROUP_DOOR))
            {
                doorAdapter.notifyDataSetChanged();
            }
            else if(group.equals(GROUP_LICENSE))
            {
                licenseAdapter.notifyDataSetChanged();
            }
            else
            {
                idAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Returns the photo count plus one for the add tile, except at the limit, where only the
         * photos are counted. A null list gives 1. For example, the door group with 2 photos gives
         * 3 items, and with 4 photos gives 4.
         */
        @Override
        public int getCount() {
            return photos != null ? (photos.size() == maxCount ? maxCount : photos.size() + 1) : 1;
        }

        /**
         * getItem returns null and getItemId returns 0 for every position. getView reads the list
         * directly instead.
         */
        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the row view and its holder when one is given. The position equal to the list
         * size is the add tile, and any lower position shows that photo's bitmap.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            PhotoGridViewHolder viewHolder = null;

            if (convertView == null)
            {
                viewHolder = new PhotoGridViewHolder();
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);

                viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (PhotoGridViewHolder) convertView.getTag();
            }

            // Visibility is reset on every bind because a reused view may have been hidden earlier
            // as an add tile.
            viewHolder.image.setVisibility(View.VISIBLE);

            if(position == photos.size())
            {
                // The add icon is decoded from resources each time this tile is bound.
                viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));

                // The add tile is hidden when its position equals its group's limit, which means
                // the list already holds the maximum number of photos.
                if(group.equals(GROUP_DOOR))
                {
                    if (position == MAX_DOOR_PHOTOS)
                    {
                        viewHolder.image.setVisibility(View.GONE);
                    }
                }
                else if(group.equals(GROUP_LICENSE))
                {
                    if (position == MAX_LICENSE_PHOTOS)
                    {
                        viewHolder.image.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (position == MAX_ID_PHOTOS)
                    {
                        viewHolder.image.setVisibility(View.GONE);
                    }
                }
            }
            else
            {
            	viewHolder.image.setImageBitmap(photos.get(position).getBitmap());
            }

            return convertView;
        }

        public class PhotoGridViewHolder
        {
            public ImageView image;
        }
    }
}
