/*
 * Hosts Camera2BasicFragment in the container view of activity_camera2. start launches the
 * activity from any context with no extras.
 */
package com.ralvolix.palmistry.ui.chiromancy.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralvolix.palmistry.R
import com.ralvolix.palmistry.util.ext.replaceFragmentInActivity

class Camera2Activity : AppCompatActivity() {

  companion object {
    fun start(context: Context) {
      val intent = Intent(context, Camera2Activity::class.java)
      context.startActivity(intent)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_camera2)
    // This runs on every onCreate, including when savedInstanceState is non-null.
    replaceFragmentInActivity(Camera2BasicFragment.newInstance(), R.id.container)
  }

}
