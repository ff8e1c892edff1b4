// The column list model of the hot column and information column screens. The Java side runs this
// script in its V8 runtime, hands it each answer of /home/ApiSubject/news and reads the rows back.
// Native functions it may call: isReadedFromNative(newsId) -> 1 when the news was read.

var model = {
	catId: "",
	backgroundImage: "",
	backgroundColor: "",
	isFollow: 0,
	etag: "",
	replace: true,
	rows: []
};

// (cat_id, background image, colour, follow 1/0, ...) or (cat_id, background image, follow true/false, ...)
function initHotOneViewModel(catId, backgroundImage, colorOrFollow, follow) {
	model.catId = String(catId);
	model.backgroundImage = backgroundImage ? String(backgroundImage) : "";
	if (typeof colorOrFollow === "string") {
		model.backgroundColor = colorOrFollow.replace("#", "");
		model.isFollow = follow == 1 ? 1 : 0;
	} else {
		model.isFollow = colorOrFollow ? 1 : 0;
	}
	model.rows = [];
}

// The next answer starts the list afresh (a refresh).
function resetMinID() {
	model.replace = true;
}

function text(value) {
	return value === undefined || value === null ? "" : String(value);
}

// Takes one answer. Returns [status, message]: 1 rows taken, 3 no rows (end of the list),
// 4 unchanged (same etag), 0 refused (message from the server).
function setHotOneListResult(json) {
	var data;
	try {
		data = JSON.parse(json);
	} catch (e) {
		return [0, "数据解析失败"];
	}
	if (text(data.code).charAt(0) !== "1") {
		return [0, text(data.msg)];
	}
	if (data.category) {
		if (data.category.background_image) {
			model.backgroundImage = text(data.category.background_image);
		}
		if (data.category.color_value) {
			model.backgroundColor = text(data.category.color_value).replace("#", "");
		}
	}
	if (data.is_follow !== undefined) {
		model.isFollow = data.is_follow === true || data.is_follow == 1 ? 1 : 0;
	}
	var replace = model.replace;
	model.replace = false;
	if (replace && data.etag && data.etag === model.etag && model.rows.length > 0) {
		return [4, ""];
	}
	model.etag = text(data.etag);
	var list = data.list || [];
	if (replace) {
		model.rows = [];
	}
	if (list.length === 0) {
		return [3, "已经到底了"];
	}
	for (var i = 0; i < list.length; i++) {
		var item = list[i];
		var authors = [];
		var match = item.matchAuthor || [];
		for (var j = 0; j < match.length; j++) {
			authors.push(text(match[j].realname));
		}
		var thumbs = item.thumb || [];
		var channels = item.channelInfo || [];
		model.rows.push({
			id: text(item.news_id),
			title: text(item.title),
			author: authors.length > 0 ? authors.join(" ") : text(item.authorList),
			channel: channels.length > 0 ? text(channels[0].channel) : "",
			commentCount: text(item.comment_count),
			pubType: parseInt(text(item.pub_type), 10) || 0,
			thumbs: thumbs,
			state: isReadedFromNative(text(item.news_id)) == 1 ? 1 : 0
		});
	}
	return [1, ""];
}

function numberOfRows() {
	return model.rows.length;
}

function getEtag() {
	return model.etag;
}

function row(i) {
	return model.rows[i] || {thumbs: []};
}

function getNewsID(i) {
	return text(row(i).id);
}

function getTitle(i) {
	return text(row(i).title);
}

function getIcon(i) {
	return text(row(i).thumbs[0]);
}

function getIconTwo(i) {
	return text(row(i).thumbs[1]);
}

function getIconThree(i) {
	return text(row(i).thumbs[2]);
}

function getAuthor(i) {
	return text(row(i).author);
}

function getChannel(i) {
	return text(row(i).channel);
}

function getCommentCount(i) {
	return text(row(i).commentCount);
}

function getPubType(i) {
	return row(i).pubType || 0;
}

// 0: one picture, 1: three pictures
function getCellType(i) {
	return row(i).thumbs.length >= 3 ? 1 : 0;
}

// 1 when the news was read
function getCellState(i) {
	return row(i).state || 0;
}

function setCellState(i) {
	if (model.rows[i]) {
		model.rows[i].state = 1;
	}
}

function getBackgroundImage() {
	return model.backgroundImage;
}

function getBackgroundColor() {
	return model.backgroundColor;
}

function getIsFollow() {
	return model.isFollow;
}

// Takes the answer of a follow request; a success turns the follow state over.
function doFollow(json) {
	var data;
	try {
		data = JSON.parse(json);
	} catch (e) {
		return [0, "数据解析失败"];
	}
	if (text(data.code).charAt(0) === "1") {
		model.isFollow = model.isFollow === 1 ? 0 : 1;
		return [1, text(data.msg)];
	}
	return [0, text(data.msg)];
}
