(function () {
  // Page timing collection of the statistics SDK: page, resource and ajax timings and script
  // errors go to the app through snJsBridge.
  var bridge = window.snJsBridge;
  if (!bridge || window._sn_webview_loaded) { return; }
  window._sn_webview_loaded = true;
  var t = window.performance && performance.timing;
  var pageId = location.href + '#' + (t ? t.navigationStart : Date.now());
  var sampled = Math.random() * 100 < (window._sn_perfpercent || 100);
  if (t) {
    bridge.onPushPageData(pageId, location.href, [t.navigationStart, t.domainLookupStart, t.domainLookupEnd,
      t.connectStart, t.connectEnd, t.requestStart, t.responseStart, t.responseEnd, t.domInteractive,
      t.domContentLoadedEventEnd, t.loadEventEnd].join(','));
  }
  if (window.performance && performance.getEntriesByType) {
    var res = performance.getEntriesByType('resource').map(function (r) {
      return r.name + ',' + r.initiatorType + ',' + Math.round(r.duration);
    });
    if (res.length) { bridge.onPushResData(pageId, location.href, res.join('$^$')); }
  }
  var open = XMLHttpRequest.prototype.open, send = XMLHttpRequest.prototype.send;
  XMLHttpRequest.prototype.open = function (m, u) { this._sn_url = u; return open.apply(this, arguments); };
  XMLHttpRequest.prototype.send = function () {
    var xhr = this, start = Date.now();
    xhr.addEventListener('loadend', function () {
      bridge.onPushAjaxData(pageId, location.href, xhr._sn_url + '$' + xhr.status + '$' + (Date.now() - start), sampled);
    });
    return send.apply(this, arguments);
  };
  window.addEventListener('error', function (e) {
    bridge.onCollectJsError(pageId, location.href, navigator.userAgent, e.filename || '', e.message || '',
      (e.lineno || 0) + ':' + (e.colno || 0), location.host);
  });
  window.quitWebView = function () { bridge.onSaveResult(pageId); };
  window.addEventListener('pagehide', window.quitWebView);
})();
