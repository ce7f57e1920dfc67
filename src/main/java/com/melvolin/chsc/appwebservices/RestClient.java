/*
 * Sends GET and POST requests to a web service and returns each reply body as a single string.
 * Every method appends the caller's path to a shared base address, sets fixed timeouts, reads the
 * reply line by line and then disconnects. Failures are printed and never thrown, so callers get
 * an empty or partial string instead of an exception.
 */
package com.melvolin.chsc.appwebservices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RestClient
{
	/**
	 * Read once, when the class loads, from the chsc.base.url system property. The default ends in
	 * a slash, so paths are passed without a leading one.
	 */
	private final static String baseUrl = System.getProperty("chsc.base.url", "http://203.0.113.8/CHSC_WS/");
	// Connecting, and each wait for the reply, give up after this many milliseconds.
	private final static int TIMEOUT = 15000;
	public String doPostUrl(String url) {
		String response = "";
		try {

			HttpURLConnection con = (HttpURLConnection) new URL(baseUrl+url).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json");
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			// Flushing without writing anything sends the POST with an empty body.
			con.getOutputStream().flush();
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String out="";
			while ((out=br.readLine())!=null) {
				// Line breaks are dropped: a reply with "a" and "b" on two lines returns "ab".
				response+=out;
			}

			con.disconnect();



		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An error status makes getInputStream throw, so that case comes back as the empty string.
		return response;
	}

	public String doGet(String url) {
		String response = "";
		try {

			HttpURLConnection con = (HttpURLConnection) new URL(baseUrl + url).openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setRequestProperty("contentType", "application/json; charset=utf-8");
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String out="";
			while ((out=br.readLine())!=null) {
				response+=out;
			}

			con.disconnect();



		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	public String doPostUrl(String url,String params) {
		String response = "";
		try {

			HttpURLConnection con = (HttpURLConnection) new URL(baseUrl+url).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json");
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			OutputStream os= con.getOutputStream();

			// The body is encoded with the platform default charset.
			os.write(params.getBytes());

			os.flush();
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String out="";
			while ((out=br.readLine())!=null) {
				response+=out;
			}

			con.disconnect();



		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
}
