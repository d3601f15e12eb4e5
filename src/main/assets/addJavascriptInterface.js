(function () {
  // Below Android 4.2: snJsBridge calls go to the app through prompt() (read by the chrome client).
  if (window.snJsBridge) { return; }
  function call(name, args) {
    var msg = {tag: 'snJsBridge', mothedName: name};
    for (var k in args) { msg[k] = args[k]; }
    prompt(JSON.stringify(msg));
  }
  window.snJsBridge = {
    onPushPageData: function (k, u, d) { call('onPushPageData', {webviewKey: k, pageUrl: u, timingData: d}); },
    onPushResData: function (k, u, d) { call('onPushResData', {webviewKey: k, pageUrl: u, timingData: d}); },
    onPushAjaxData: function (k, u, d, s) { call('onPushAjaxData', {webviewKey: k, pageUrl: u, timingData: d, isSampling: s}); },
    onSaveResult: function (k) { call('onSaveResult', {webviewKey: k}); },
    onCollectJsError: function (k, f, m, l, c, h, s) {
      call('onCollectJsError', {webviewKey: k, filename: f, msg: m, lineno: l, colno: c, href: h, stacks: s});
    },
    logDebug: function (d) { call('logDebug', {debug: d}); }
  };
})();
