// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.editing;

import com.brivelor.figurinhasanimadas.ui.IronSourceActivity;

public class removeFundo extends IronSourceActivity {
}
