package air.student.suishenjiao.com;

/**
 * Выводит имя версии приложения.
 *
 */
public class GetVersionCode {
	public static void main(String args[]){
		// The version string is a fixed literal, so it must be edited by hand.
		System.out.println("2.0.1");
	}
}
