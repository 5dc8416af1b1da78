// SKELETON: to be written
package com.nordaro.freakycoder.mediapicker.galleries;

import androidx.appcompat.app.AppCompatActivity;

public class Gallery extends AppCompatActivity {
}
