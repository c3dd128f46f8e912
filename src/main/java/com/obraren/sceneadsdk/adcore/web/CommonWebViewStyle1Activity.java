package com.obraren.sceneadsdk.adcore.web;

/**
 * The style-1 web page: the same page without the title bar (see its theme in the manifest).
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
