/*
 * Pairs an ImageView icon with a title string and has no behavior.
 */
package com.evvalio.quizapp;

import android.widget.ImageView;

public class QuizIconEntry
{
  ImageView icon;
  String title;
}
