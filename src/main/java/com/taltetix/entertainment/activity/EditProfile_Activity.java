/*
 * Edits the user's name, email and optionally profile picture. onCreate prefills the fields from
 * the "name" and "email" extras and shows the picture stored under "artist profile_pic". Picking a
 * gallery image records its file path in strPath and shows a rotated preview; on submit, a
 * non-empty strPath selects the multipart upload that includes the picture, otherwise only the
 * text fields are sent. A success response opens MyAccount_Activity and finishes this screen.
 */
package com.taltetix.entertainment.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltetix.entertainment.R;
import com.taltetix.entertainment.model.EditProfile_Main;
import com.taltetix.entertainment.utils.ApiHandler;
import com.taltetix.entertainment.utils.InputValidation;
import com.taltetix.entertainment.utils.PreferenceHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfile_Activity extends AppCompatActivity {
    CircleImageView civProfileImage;
    Button btnSave,btn_edit_profile_cancel;
    /**
     * Stays empty until a picture is picked; its value decides which request submit sends.
     */
    private String strPath="";
    ImageView img_back;
    /**
     * Matched in onActivityResult to recognise the gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    String str_edUserName,str_edUserEmail;
    EditText edUserName,edUserEmail;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing extra leaves the string null, and setText(null) then shows an empty field.
        if (getIntent().getStringExtra("name")!=null)
            str_edUserName = getIntent().getStringExtra("name");
        if (getIntent().getStringExtra("email")!=null)
            str_edUserEmail = getIntent().getStringExtra("email");
        civProfileImage=(CircleImageView)findViewById(R.id.circleImageView);
        btnSave=(Button)findViewById(R.id.btn_edit_profile_submit);
        // Loads the saved picture only when the key exists; the same person icon is used as
        // placeholder and on load error.
        if (PreferenceHelper.contains("artist profile_pic")){

            Glide.with(EditProfile_Activity.this)
                    .load(PreferenceHelper.getString("artist profile_pic", ""))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_person_black_24dp).error(R.drawable.ic_person_black_24dp))
                    .into(civProfileImage);
        }
        btn_edit_profile_cancel=(Button)findViewById(R.id.btn_edit_profile_cancel);
        img_back=(ImageView)findViewById(R.id.img_back);
        edUserName=(EditText)findViewById(R.id.ed_edit_profile_username);
        edUserName.setText(str_edUserName);
        edUserEmail=(EditText)findViewById(R.id.ed_edit_profile_email);
        edUserEmail.setText(str_edUserEmail);
        btn_edit_profile_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens a chooser for any image type; the chosen image comes back to onActivityResult with
     * REQUEST_PICK_IMAGE.
     */
    public void onProfileImagePickButtonClicked(View v) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Using"), REQUEST_PICK_IMAGE);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("resultcode "+resultCode);
        // Cancelled picks, other request codes and a null result intent are ignored, leaving
        // strPath unchanged.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            // Asks the media store for the image's file path and its stored orientation in
            // degrees.
            String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);

            // Only the first row is read; with no rows, strPath keeps its previous value.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                strPath = cursor.getString(columnIndex);

                int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                int orientation = cursor.getInt(orientationColumnIndex);

                Bitmap bm = BitmapFactory.decodeFile(strPath);

                // Example: orientation 90 rotates the decoded bitmap 90 degrees; 0 or any value
                // other than 90, 180 or 270 leaves it as decoded.
                if (orientation == 90) {
                    bm = rotateImage(bm, 90);
                } else if (orientation == 180) {
                    bm = rotateImage(bm, 180);
                } else if (orientation == 270) {
                    bm = rotateImage(bm, 270);
                }

                Log.d("PATH", strPath);
                // Only the preview is rotated; the upload later reads the original file at
                // strPath.
                Glide.with(this).load(bm).into(civProfileImage);
            }
            // The cursor is closed whether or not it had rows.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns a new bitmap rotated about its origin with filtering on; for 90 or 270 the size
     * swaps, e.g. 400x300 becomes 300x400.
     */
    private Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    public void onEditProfileSubmitButtonClick(View v){

            // Both branches apply the same checks; checkName runs first and, through short-circuit
            // evaluation, checkEmail is skipped when the name fails.
            if (strPath!=null&&!strPath.equalsIgnoreCase("")){
                if (InputValidation.checkName(edUserName)&&InputValidation.checkEmail(edUserEmail)) {
                    EditprofileApicall(strPath);
                }
            }else if (InputValidation.checkName(edUserName)&&InputValidation.checkEmail(edUserEmail)) {
                EditprofileApicall_();
            }

    }
    /**
     * Uploads the file at filename as the "profile_pic" multipart part, using its file name,
     * together with the text fields from setParams; offline, nothing happens.
     */
    private void EditprofileApicall(String filename) {
        if (MainActivity.isInternetAvailable(EditProfile_Activity.this)) {
            pd = ProgressDialog.show(EditProfile_Activity.this, null, "Please Wait!!", true, true);
            File file = new File(filename);
            RequestBody requestFile =RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("profile_pic", file.getName(),requestFile );
            ApiHandler.getApiService("https://backend.example/app/api/v1/").editProfile(body,setParams()).enqueue(new Callback<EditProfile_Main>() {
                @Override
                public void onResponse(@NonNull Call<EditProfile_Main> call, @NonNull Response<EditProfile_Main> response) {
                    Log.d("UpdateProfile",response.message());
                    pd.dismiss();
                    // Only a 200 response with status "success" shows the server message and
                    // navigates; other codes just dismiss the dialog.
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            Toast.makeText(EditProfile_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // A new MyAccount_Activity is started and this one finished, so back
                            // does not return to the edit form.
                            Intent intent=new Intent(EditProfile_Activity.this,MyAccount_Activity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                }
                @Override
                public void onFailure(@NonNull Call<EditProfile_Main> call, @NonNull Throwable t) {
                    pd.dismiss();
                    Toast.makeText(EditProfile_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Same flow as EditprofileApicall but without a picture part, used when no image was picked.
     */
    private void EditprofileApicall_() {
        if (MainActivity.isInternetAvailable(EditProfile_Activity.this)) {
            pd = ProgressDialog.show(EditProfile_Activity.this, null, "Please Wait!!", true, true);
            ApiHandler.getApiService("https://backend.example/app/api/v1/").editProfile_(setParams()).enqueue(new Callback<EditProfile_Main>() {
                @Override
                public void onResponse(@NonNull Call<EditProfile_Main> call, @NonNull Response<EditProfile_Main> response) {
                    Log.d("UpdateProfile",response.message());
                    pd.dismiss();
                    if (response.code() == 200) {
                        if (response.body().getStatus().equals("success")) {
                            Toast.makeText(EditProfile_Activity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(EditProfile_Activity.this,MyAccount_Activity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                }
                @Override
                public void onFailure(@NonNull Call<EditProfile_Main> call, @NonNull Throwable t) {
                    pd.dismiss();
                    Toast.makeText(EditProfile_Activity.this, R.string.error_message_response_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Reads the fields' current text at call time, so edits made after validation are still sent;
     * "user_id" comes from the "id" preference.
     */
    private Map<String, String> setParams() {
        Map<String, String> temp = new HashMap<>();
        temp.put("user_id",PreferenceHelper.getString("id",""));
        temp.put("name",edUserName.getText().toString());
        temp.put("email",edUserEmail.getText().toString());
        System.out.println("mapdata "+temp.toString());
        return temp;
    }

}
