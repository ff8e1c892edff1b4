// The flash-news list model (Fragment_flash). The Java side hands each server answer to
// setQuickListResult and reads every row value back by position.

var rows = [];
var minID = "";
var pageType = 0;

function initViewModel(type) {
	pageType = type;
	rows = [];
	minID = "";
}

function resetMinID() {
	minID = "";
}

function getMinID() {
	return minID;
}

// Returns [state, message]: 1 the list was replaced, 2 an older page was added (only its rows not
// yet listed), 3 nothing more to add, 0 the server refused (message shown).
function setQuickListResult(json) {
	var data;
	try {
		data = JSON.parse(json);
	} catch (e) {
		return [0, "数据错误"];
	}
	if (data.code != "1000000") {
		return [0, data.msg || ""];
	}
	var list = data.list || [];
	var more = minID != "";
	if (list.length == 0) {
		return more ? [3, ""] : [1, ""];
	}
	// a page below the top row is older: only its rows below minID are added (none when already
	// listed); any other answer replaces the list
	more = more && parseInt(list[0].id, 10) < parseInt(rows[0].id, 10);
	if (more) {
		rows = rows.concat(list.filter(function (r) { return parseInt(r.id, 10) < parseInt(minID, 10); }));
	} else {
		rows = list;
	}
	minID = "" + rows[rows.length - 1].id;
	return more ? [2, ""] : [1, ""];
}

function numberOfRows() {
	return rows.length;
}

function text(value) {
	return value == null ? "" : "" + value;
}

function row(i) {
	return rows[i] || {};
}

function getNewsID(i) {
	return text(row(i).id);
}

function getTitle(i) {
	return text(row(i).title);
}

function getContent(i) {
	return text(row(i).description);
}

function getTimestamp(i) {
	return text(row(i).sendTime);
}

function two(n) {
	return n < 10 ? "0" + n : "" + n;
}

function getTime(i) {
	var seconds = parseInt(row(i).sendTime, 10);
	if (isNaN(seconds)) {
		return "";
	}
	var d = new Date(seconds * 1000);
	return two(d.getHours()) + ":" + two(d.getMinutes());
}

function getType(i) {
	return text(row(i).type);
}

function getUrl(i) {
	return text(row(i).url);
}

function getShareUrl(i) {
	return text(row(i).share_url);
}

function getHash(i) {
	return text(row(i).hash);
}

function getThumb(i) {
	return text(row(i).thumb);
}

function getImages(i) {
	return row(i).images || [];
}

function getIsVideo(i) {
	return getType(i) == "video" ? 1 : 0;
}

function getIsAtlas(i) {
	return getType(i) == "atlas" ? 1 : 0;
}

function getIsH5(i) {
	return text(row(i).is_h5) == "1" ? 1 : 0;
}

function getIsTranslate(i) {
	return text(row(i).isTranslate) == "1" ? 1 : 0;
}

function getTranslateTitle(i) {
	return text(row(i).title_cn);
}

function getTranslateContent(i) {
	return text(row(i).description_cn);
}

// 1: a row with a picture (thumbnail layout), 2: a text row.
function getCellType(i) {
	return getThumb(i) != "" ? 1 : 2;
}
