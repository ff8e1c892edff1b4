// The page side of the article screen: the Java side calls these functions through
// loadUrl("javascript:..."), and the page answers through the "myObj" interface.
function byId(id) {
	return document.getElementById(id);
}

function show(id, flag) {
	var e = byId(id);
	if (e) {
		e.style.display = flag == '1' ? 'block' : 'none';
	}
}

function updateTitle(title) { byId('title').innerHTML = title; }
function updateTime(time) { byId('time').innerHTML = time; }
function updatesubname(name) { byId('subname').innerHTML = name; }
function setauthorHtml(html) { byId('author').innerHTML = html; }
function updatecontent(html) { byId('content').innerHTML = html; }
function setbodycontentvisable() { show('bodycontent', '1'); myObj.commentrank_tag(); }
function setfontsize(size) { document.body.className = 'font' + size; }

function setsubvisable(flag) { show('subscribe', flag); }
function setdyimg(src) { byId('dyimg').src = src; }
function setdytitle(title) { byId('dytitle').innerHTML = title; }
function setdySubNum(num) { byId('dysubnum').innerHTML = num; }
function setdystyle(flag) {
	var b = byId('dybtn');
	b.innerHTML = flag == '1' ? '已订阅' : '订阅';
	b.className = flag == '1' ? 'dybtn done' : 'dybtn';
}

function setRelevantNewsHtml(html) { byId('relevantnews').innerHTML = html; }
function setxgxwvisable(flag) { show('xgxw', flag); }

function setadtitle(title) { byId('adtitle').innerHTML = title; }
function setadimg(src) { byId('adimg').src = src; }
function setadvisable(flag) { show('ad', flag); }

function setHotCommentList(html) { byId('hotcommentlist').innerHTML = html; }
function setHotCommentListVis(flag) { show('hotcomment', flag); }

function setcareNum(num) { byId('carenum').innerHTML = num == '0' ? '' : num; }
function setcareImg(flag) { byId('carebtn').className = flag == '1' ? 'carebtn cared' : 'carebtn'; }

function setCommentRankHtml(html) { byId('commentrank').innerHTML = html; show('commentrank', '1'); }
function setcommentrankView(score) {
	byId('commentrankscore').innerHTML = score;
	show('commentrank', '0');
	show('commentrankview', '1');
}
function setcommentrank_topscore(score) { byId('topscore').innerHTML = score + '分'; show('topscore', '1'); }

function setRecruitAndAudio(desc, title, thumb) {
	byId('recruitdesc').innerHTML = desc;
	byId('audiotitle').innerHTML = title;
	byId('audiothumb').src = thumb;
}
function setRecruitAndAudioVis(flag) { show('recruitaudio', flag); }

// Images: a picture not yet loaded (no-image mode) shows a placeholder until tapped.
function funcheckImg() {
	var imgs = document.getElementsByTagName('img');
	for (var i = 0; i < imgs.length; i++) {
		imgs[i].onerror = function () { this.src = 'plugin_default.png'; };
	}
}
function setimgloadpngsrc(imgid, png, spanid) {
	byId(imgid).src = png;
	if (byId(spanid)) {
		byId(spanid).style.display = 'none';
	}
}
function setimgsrc(imgid, width, height, src, spanid) {
	var img = byId(imgid);
	img.style.width = width;
	img.style.height = height;
	img.src = src;
	if (byId(spanid)) {
		byId(spanid).style.display = 'none';
	}
}
function showimg(index) { myObj.showimg(String(index)); }
function showvideo(index) { myObj.showvideo(String(index)); }
function showiframevideo(index) { myObj.showiframevideo(String(index)); }
function scantj(index) { myObj.scantj(String(index)); }

// Audio clips in the article pause the app's player while they play.
function injectAudioEvent() {
	var audios = document.getElementsByTagName('audio');
	for (var i = 0; i < audios.length; i++) {
		audios[i].addEventListener('play', function () { myObj.AudioStartPlay(); });
		audios[i].addEventListener('pause', function () { myObj.AudioPausePlay(); });
		audios[i].addEventListener('ended', function () { myObj.AudioStopPlay(); });
	}
}

// Votes
function clickvoteitem(inputid, opid, vid) {
	myObj.clickvoteitem(byId(inputid).checked ? '1' : '0', opid, vid, inputid);
}
function setcheckboxState(inputid) { byId(inputid).checked = false; }
function setSubmitBtnStyle(vid, flag) {
	byId('submitbtn_' + vid).className = flag == '1' ? 'btn-vote btn-vote-on' : 'btn-vote btn-vote-end';
}
function submitVote(vid) { myObj.submitVote(vid); }
function submitData(vid) {
	var b = byId('submitbtn_' + vid);
	b.innerHTML = '已投票';
	b.className = 'btn-vote btn-vote-end';
	b.onclick = null;
}
function setVoteData(opid, num, mine) {
	show('divview_' + opid, '1');
	byId('divdata_' + opid).innerHTML = num;
	byId('divvote_' + opid).style.width = num;
	byId('divvote_' + opid).className = mine == '1' ? 'check-vote-pct-mycheck' : 'check-vote-pct';
}
function vote_btn(i, vid, opid) { myObj.vote_btn(i, vid, opid); }
function setvoteresult(left, right, vid) {
	byId('span_' + vid + '_left').innerHTML = left;
	byId('span_' + vid + '_right').innerHTML = right;
	byId('div_' + vid + '_left').style.width = left;
	byId('div_' + vid + '_right').style.width = right;
	byId('vote_' + vid + '_action').className = 'vote-action-result';
}

// Comments, expert rating, related news, authors
function commentReply(groupindex, childindex) { myObj.commentReply(groupindex, childindex); }
function commentzan(elementid, cid) {
	var a = byId(elementid);
	if (a.className.indexOf('cmt-liked') < 0) {
		a.className = a.className + ' cmt-liked';
		a.innerHTML = (parseInt(a.innerHTML, 10) || 0) + 1;
		myObj.commentzan(String(cid));
	}
}
function scanMoreComment() { myObj.scanMoreComment(); }
function commentrank(f) { myObj.commentrank(f); }
function scancommentrank() { myObj.scancommentrank(); }
function xgxw(index) { myObj.xgxw(index); }
function clickauthor(uid) { myObj.clickauthor(uid); }
function searchNewsByKey(key) { myObj.searchNewsByKey(key); }
