/*
 * Holds the endpoint addresses as public static strings for the rest of the program. Most are
 * built by appending a path to domain when the class is initialized, so changing domain at run
 * time does not update them. Others carry their full host inline and are not affected by domain at
 * all. The groups cover registration, login, recharge and bill payment, messaging, bus and wallet
 * ids, and flight data on the main host. Flight search, pricing, booking, ticketing, cancellation,
 * amendment and refund requests go to a separate flight host.
 */
package com.pelbenor.fragmentexample;

public class URLS {

	//Domain Name
	public static String domain = "https://rechargeportal.example/";
	/**
	 * registration builds on domain, while registrationV names a different host inline.
	 */
	public static String registration = domain + "recharge/App_json/registration";
	public static String registrationV = "https://walletportal.example/recharge/App_json/registration_one";

	//Login
	public static String login = domain + "recharge/App_json/login";

    //Recharge
	public static String Recharge = domain + "recharge/App_json/operator";
	public static String Recharge123 = domain + "recharge/App_json/electricity_state";
    public static String Rechargeurl = domain + "recharge/App_json/make_recharge";
    public static String RechargeurlAB=  domain +"recharge/App_json/all_bills_recharge";


	//RechargeElectricity
	public static String forgotpassword= domain + "recharge/App_json/change_pwd";
	/**
	 * Checkamount and Rechargeurl_Dth spell out the main host inline and use the App_json_recharge
	 * path instead of App_json.
	 */
	public static String Checkamount = "https://rechargeportal.example/recharge/App_json_recharge/cyberplat_electricity_bill_check";
	public static String sendsms= domain + "recharge/App_json/send_sms";
    public static String sendsmsnew= domain + "recharge/App_json/send_sms_new";
	public static String Rechargeurl_Elect = domain + "recharge/App_json/make_recharge_electricity";
	public static String Rechargeurl_Dth = "https://rechargeportal.example/recharge/App_json_recharge/all_bills_recharge";


	/*bus ticket*/
	public static String BusUidPid= domain + "recharge/App_json/bus_uid_pid";
	public static String YesUidPid= domain + "recharge/App_json/yeswallet";


	/* ======================== Flights SERVICES =========================== */

	public static String GET_AIRPORT_LIST_ALL					= "https://www.rechargeportal.example/recharge/App_json/airport_list_all";
	/**
	 * The flight-data entries write the host with a www prefix inline instead of building on
	 * domain.
	 */
	public static String GET_AIRPORT_LIST						= "https://www.rechargeportal.example/recharge/App_json/airport_list";
	public static String SET_FLIGHT_BOOKING_TICKET				= "https://www.rechargeportal.example/recharge/App_json/flight_booking_details";
	public static String GET_MY_ALL_FLIGHT_BOOKINGS				= "https://www.rechargeportal.example/recharge/App_json/all_flight_bookings";
	public static String SET_REFUND_AMOUNT_TO_WALLET			= "https://www.rechargeportal.example/recharge/App_json/update_flight_booking_details";

	/* ======================== MERCHANT SERVICES =========================== */

	public static String GET_FLIGHT_AVAILABILITY_REQ			= "https://flightbooking.example/api/flight/searchapi.php";
	/**
	 * These requests all go to the separate flight host, so changing domain never affects them.
	 */
	public static String GET_FLIGHT_BOOKING_REQ					= "https://flightbooking.example/api/flight/bookingapi.php";
	public static String GET_FLIGHT_PRICING_REQ					= "https://flightbooking.example/api/flight/pricingapi.php";
	public static String GET_FLIGHT_TICKET_REQ					= "https://flightbooking.example/api/flight/ticketapi.php";
	public static String CANCEL_FLIGHT_TICKET_REQ				= "https://flightbooking.example/api/flight/cancellationapi.php";
	public static String GET_FLIGHT_AMENDMENT_REQ				= "https://flightbooking.example/api/flight/amendmentapi.php";
	public static String GET_FLIGHT_AMENDMENT_STATUS_REQ		= "https://flightbooking.example/api/flight/amendmentstatusapi.php";
	public static String GET_REFUND_AMOUNT						= "https://flightbooking.example/api/flight/refundapi.php";

}
