/*
 * Page callbacks with no-op defaults, so implementers override only what they need.
 */
package com.calbeza.mainmodule

 interface PageDataListener{
  fun onPageData(pageData: String) {}

  fun onReady() {}
}
