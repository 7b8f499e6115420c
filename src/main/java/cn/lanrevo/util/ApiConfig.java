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

	public static final String codeF = "F";
	public static final String codeH = "H";
	public static final String codeI = "I";
	public static final String codeK = "K";
	public static final String codeL = "L";
	public static final String codeM = "M";
	public static final String codeN = "N";
	public static final String codeO = "O";
	public static final String codeP = "P";
	public static final String codeR = "R";
	public static final String codeS = "S";
	public static final String codeT = "T";
	public static final String codeU = "U";

	// 热点新闻
	public static final String newsFuncCode = "A";
	public static final String mediaFuncCode = codeF;
	public static final String noticeFuncCode = codeH;
	// 创造共享价值
	public static final String featuredFuncCode = "J";
	public static final String nutriFuncCode = codeK;
	public static final String waterFuncCode = codeL;
	public static final String agricFuncCode = codeM;
	public static final String focusFuncCode = codeU;
	// 营养健康
	public static final String babyHealthCode = codeN;
	public static final String growDevelopCode = codeO;
	public static final String weightCode = codeP;
	public static final String oldCode = codeR;
	public static final String sportCode = codeS;
	public static final String specialPeopleCode = codeT;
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
