package cn.lanrevo.util;

/**
 * 接口配置. The server's address is a setting: it points at the stand-in server on this machine
 * until whoever starts the app sets both fields to another server.
 */
public class ApiConfig {
	// Images and documents append their relative paths to this root.
	public static String baseUrl = "http://localhost:8080/";
	// Requests append obj=...&Action=... to this address.
	public static String apiUrl = baseUrl + "api?";

	public static final String refreshAction = "cn.lanrevo.action.REFRESH";

	// 热点新闻
	public static final String newsFuncCode = "A";
	public static final String mediaFuncCode = "F";
	public static final String noticeFuncCode = "H";
	// 品牌与产品
	public static final String brandFuncCode = "I";
	// 创造共享价值
	public static final String featuredFuncCode = "J";
	public static final String nutriFuncCode = "K";
	public static final String waterFuncCode = "L";
	public static final String agricFuncCode = "M";
	public static final String focusFuncCode = "U";
	// 营养健康
	public static final String babyHealthCode = "N";
	public static final String growDevelopCode = "O";
	public static final String weightCode = "P";
	public static final String oldCode = "R";
	public static final String sportCode = "S";
	public static final String specialPeopleCode = "T";
	// 更多
	public static final String standardCode = "Q";
	public static final String publicationCode = "V";
	public static final String mediaResFuncCode = "G";

	/**
	 * A page of the news list; n goes on to the server as iNum.
	 */
	public static String buildFuncListUrl(String code, int n) {
		return buildNewsListUrl(code) + "&iNum=" + n;
	}

	public static String buildNewsListUrl(String code) {
		return apiUrl + "obj=ArticleActionManager&Action=QueryArticleListAction&sFuncCode=" + code;
	}

	public static String buildDocumentListUrl(String code) {
		return apiUrl + "obj=DocumentActionManager&Action=QueryDocumentListAction&sFuncCode=" + code;
	}

	/**
	 * An article's HTML by its id (sPublishCode).
	 */
	public static String buildDetailUrl(String code) {
		return apiUrl + "obj=ArticleActionManager&Action=QueryArticleDetailAction&sPublishCode=" + code;
	}
}
