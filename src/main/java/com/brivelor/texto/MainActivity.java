/*
 * Lets the user type text into an edit field and mirrors every change into an outlined text view,
 * whose color, outline and shadow, typeface and alignment are changed by public handlers that each
 * take the tapped view. Saving snapshots the outlined view's drawing cache into a static bitmap
 * and finishes with RESULT_OK and an empty intent, so a caller has to read the image from that
 * static field rather than from the result. Three int fields carry state between taps: the last
 * color index and the positions of two three-step cycles.
 */
package com.brivelor.texto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it is reachable from other classes and outlives the activity instance; each
     * onCreate reassigns it to the new layout's view.
     */
    public static TextViewOutline product_name ;

    EditText textFundo;
    /**
     * Written only by the save handler and read from outside, since the result intent carries no
     * data; null until the first successful save.
     */
    public static Bitmap imageGerada;

    /**
     * Last tag parsed by setColor; setOutline reads it to give index 1 a white shadow when the
     * border comes back.
     */
    int atualColor = 0 ;
    /**
     * Names the step the next setOutline tap will apply (0, 1, 2, then back to 0), not the look
     * currently shown.
     */
    int outType = 0 ;
    /**
     * Same scheme for setAlign: 0 applies left next, 1 right, 2 center.
     */
    int gravityType = 0 ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_popup);
        product_name = findViewById(R.id.product_name);
        textFundo = findViewById(R.id.edit);
        textFundo.requestFocus();
        TextView save = findViewById(R.id.save);
        // Without this the save handler's getDrawingCache would have no cached bitmap of the view
        // to copy.
        product_name.setDrawingCacheEnabled(true);


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second test rejects text made only of spaces, e.g. "   " becomes "" after
                // the replace; tabs or newlines are not stripped, so text made only of those
                // passes.
                if (!product_name.getText().toString().isEmpty() && !product_name.getText().toString().replace(" ","").isEmpty() ){
                    product_name.setText(product_name.getText()+" ");

                    product_name.buildDrawingCache();
                    // The snapshot is taken after the text is set, so it includes the trailing
                    // space added just above.
                    imageGerada = Bitmap.createBitmap(product_name.getDrawingCache());
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }
        });

        ImageView cancel = findViewById(R.id.ccancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        textFundo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Copies the whole current text on each change, so the preview always equals the
                // field's content.
                product_name.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setColor(View view){

        ImageView col;
        col = (ImageView) view;
        // The tag must be a String holding an integer: another tag type throws ClassCastException
        // and non-numeric text throws NumberFormatException.
        int s = Integer.parseInt((String) col.getTag());

        // Outline and shadow are reset before the switch so only case 1 overrides them; e.g. going
        // from 1 to 3 restores the c1 outline and default shadow. An index outside 0..7 still
        // resets these but leaves the text color unchanged.
        product_name.setOutlineColor(getResources().getColor(R.color.c1));
        product_name.setShadowColor(getResources().getColor(R.color.defaultshadow));
        atualColor = s;
        switch (s){
            case 0:
                product_name.setTextColor(getResources().getColor(R.color.c0));
                break;
            case 1:
                product_name.setTextColor(getResources().getColor(R.color.c1));
                product_name.setOutlineColor(getResources().getColor(R.color.c0));
                product_name.setShadowColor(getResources().getColor(R.color.lightshadow));
                break;
            case 2:
                product_name.setTextColor(getResources().getColor(R.color.c2));
                break;
            case 3:
                product_name.setTextColor(getResources().getColor(R.color.c3));
                break;
            case 4:
                product_name.setTextColor(getResources().getColor(R.color.c4));
                break;
            case 5:
                product_name.setTextColor(getResources().getColor(R.color.c5));
                break;
            case 6:
                product_name.setTextColor(getResources().getColor(R.color.c6));
                break;
            case 7:
                product_name.setTextColor(getResources().getColor(R.color.c7));
                break;
        }

    }

    public void setOutline(View view){
        Log.e("AA",String.valueOf(atualColor));
        // Every tap starts from the default shadow, so only case 1 removes it and only case 2 may
        // replace it.
        product_name.setShadowColor(getResources().getColor(R.color.defaultshadow));
        switch (outType){
            /* no border*/
            case 0:
                product_name.setOutlineSize(0);
                outType = 1 ;
                break;
            /* no border, no shadow */
            case 1:
                product_name.setOutlineSize(0);
                product_name.setShadowColor(Color.TRANSPARENT);
                outType = 2 ;
                break;
            /* border */
            case 2:
                // Index 1 swaps outline and text colors in setColor, so the border step gives it a
                // white shadow instead of the default one.
                if (atualColor ==1){
                    product_name.setShadowColor(Color.WHITE);
                }
                // getDimension returns pixels as a float; the cast truncates, e.g. 4.5 becomes 4.
                product_name.setOutlineSize((int) getResources().getDimension(R.dimen.os));
                outType = 0 ;
                break;

        }

    }
    /**
     * Resets every child of the fontes layout to the plain border; each child must be a TextView
     * or the cast throws.
     */
    void zerar(){
        LinearLayout layout = findViewById(R.id.fontes);
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView b = (TextView) layout.getChildAt(i);
            b.setBackground(getDrawable(R.drawable.font_border));
        }
    }



    public void setFontFamily(View view) {
        // Clearing first leaves only the tapped button drawn with the rounded background.
        zerar();
        TextView txt = (TextView) view;
        txt.setTextColor(Color.BLACK);
        view.setBackground(getDrawable(R.drawable.font_round));
        // The tag is read through toString, so any tag whose text is an integer works; a value
        // outside 0..8 still moves the highlight but keeps the current typeface.
        int s = Integer.parseInt(view.getTag().toString());
        switch (s){
            case 0 :
                product_name.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
                // The edit field gets the same typeface so the input matches the preview.
                textFundo.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));

                break;
            case 1 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.lilitaone_regular));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.lilitaone_regular));
                break;
            case 2 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.chewy_regular));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.chewy_regular));
                break;
            case 3 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.luckiest_luckiestguy));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.luckiest_luckiestguy));
                break;
            case 4 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.thick_montserrat_extrabold));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.thick_montserrat_extrabold));
                break;
            case 5 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.retro_upheavtt));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.retro_upheavtt));
                break;
            case 6 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.subway));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.subway));
                break;
            case 7 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.barlowcondensed_blackitalic));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.barlowcondensed_blackitalic));
                break;
            case 8 :
                product_name.setTypeface(ResourcesCompat.getFont(this,R.font.barlowcondensed_extrabold));
                textFundo.setTypeface(ResourcesCompat.getFont(this,R.font.barlowcondensed_extrabold));
                break;


        }
    }

    /**
     * Each tap moves to the next of left, right and center, and the tapped view, which must be an
     * ImageView, shows the icon for the alignment just applied.
     */
    public void setAlign(View view) {
        switch (gravityType){
            case 0:
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(getDrawable(R.drawable.btn_top_align_left));
                product_name.setGravity(Gravity.LEFT);
                textFundo.setGravity(Gravity.LEFT);
                gravityType = 1 ;
                break;
            case 1:
                ImageView imageView1 = (ImageView) view;
                imageView1.setImageDrawable(getDrawable(R.drawable.btn_top_align_right));
                product_name.setGravity(Gravity.RIGHT);
                textFundo.setGravity(Gravity.RIGHT);
                gravityType = 2 ;
                break;
            case 2:
                ImageView imageView2 = (ImageView) view;
                imageView2.setImageDrawable(getDrawable(R.drawable.btn_top_align_center));
                product_name.setGravity(Gravity.CENTER);
                textFundo.setGravity(Gravity.CENTER);
                gravityType = 0 ;
                break;


        }

    }


}
