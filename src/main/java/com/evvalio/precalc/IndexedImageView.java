/*
 * An ImageView that carries an int index, 0 by default, read and set through its accessors.
 */
package com.evvalio.precalc;

import android.content.Context;
import android.widget.ImageView;

public class IndexedImageView
  extends ImageView
{
  int index=0;
  
  public IndexedImageView(Context context)
  {
    super(context);
  }
  
  public int getIndex()
  {
    return this.index;
  }
  
  public void setIndex(int i)
  {
    this.index=i;
  }
}
