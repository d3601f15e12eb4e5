(function () {
  // Marks when the page's title came, for the image load times of sn_webview.js.
  window._sn_title_time = Date.now();
})();
