// 页面公用脚本：由 api.importJs("js/app.js") 载入
function shopcartCount() {
	var n = api.getConfig("shopcart");
	return n == "" ? 0 : parseInt(n, 10);
}
