// The page side of the flash news screens: the Java side calls these handlers through the
// JsBridge (callHandler), and the page tells it when it has loaded ("htmlLoaded") and when a
// video in the text starts ("htmlToPlay").
function byId(id) {
	return document.getElementById(id);
}

function connect(callback) {
	if (window.WebViewJavascriptBridge) {
		callback(WebViewJavascriptBridge);
	} else {
		document.addEventListener('WebViewJavascriptBridgeReady', function () {
			callback(WebViewJavascriptBridge);
		}, false);
	}
}

connect(function (bridge) {
	bridge.init(function (message, answer) {
		answer(message);
	});
	bridge.registerHandler('funInJssetTitle', function (data, answer) {
		byId('title').innerHTML = data;
		answer('');
	});
	bridge.registerHandler('funInJssetFBTime', function (data, answer) {
		byId('time').innerHTML = data;
		answer('');
	});
	bridge.registerHandler('funInJssetSetimg', function (data, answer) {
		var img = byId('thumb');
		if (img) {
			img.src = data;
			img.style.display = 'block';
		}
		answer('');
	});
	bridge.registerHandler('funInJsSetFont', function (data, answer) {
		document.body.className = 'font' + data;
		answer('');
	});
	bridge.registerHandler('functionInJs', function (data, answer) {
		byId('content').innerHTML = data;
		var videos = byId('content').getElementsByTagName('video');
		for (var i = 0; i < videos.length; i++) {
			videos[i].addEventListener('play', function () {
				bridge.callHandler('htmlToPlay', this.src, function () {});
			});
		}
		answer('');
	});
	bridge.callHandler('htmlLoaded', '', function () {});
});
