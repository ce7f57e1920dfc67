/*
 * Converts JSON response text into the app's model objects: each public method parses one response
 * string, takes one named array from its top-level object and maps its rows, field by field, onto
 * new model instances. The methods keep no state between calls, so they can be called in any
 * order. Some methods filter rows: the taluk, hobli, owner and CHSC lookups filter by codes or a
 * survey number the caller passes in, and the tracking and history methods filter by booking
 * status. Most methods catch JSONException, print it and return null or whatever was built before
 * the failing row; the address-proof method rethrows it as an unchecked exception instead.
 */
package com.melvolin.chsc.appparser;

import com.melvolin.chsc.apppojoclasses.ConfigFile;
import com.melvolin.chsc.apppojoclasses.FarmerDetails;
import com.melvolin.chsc.apppojoclasses.MachineDescription;
import com.melvolin.chsc.apppojoclasses.MasterAddressProof;
import com.melvolin.chsc.apppojoclasses.MasterChsc;
import com.melvolin.chsc.apppojoclasses.MasterDistrict;
import com.melvolin.chsc.apppojoclasses.MasterHobli;
import com.melvolin.chsc.apppojoclasses.MasterLoginDetails;
import com.melvolin.chsc.apppojoclasses.MasterMachineCategory;
import com.melvolin.chsc.apppojoclasses.MasterOwner;
import com.melvolin.chsc.apppojoclasses.MasterTaluk;
import com.melvolin.chsc.apppojoclasses.MasterVillage;
import com.melvolin.chsc.apppojoclasses.PaymentDetails;
import com.melvolin.chsc.apppojoclasses.TrackBooking;
import com.melvolin.chsc.javaObjects.BookingHistory;
import com.melvolin.chsc.javaObjects.BookingTime;
import com.melvolin.chsc.javaObjects.CancelReasons;
import com.melvolin.chsc.javaObjects.ChscRegister;
import com.melvolin.chsc.javaObjects.LocationsOfVehicle;
import com.melvolin.chsc.javaObjects.MachineBookedDates;
import com.melvolin.chsc.javaObjects.MachineBookedDetails;
import com.melvolin.chsc.javaObjects.MachineRateDetails;
import com.melvolin.chsc.javaObjects.Machineryobj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; each method works only on its arguments and the objects it creates.
 */
public class Parser {

	/**
	 * Returns every district in the DistrictMaster array without filtering, in the order the array
	 * lists them.
	 */
	public List<MasterDistrict> getAllDistrictData(String response) {
		List<MasterDistrict> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			// org.json's getJSONArray throws JSONException when the key is missing or is not an
			// array, so a response without DistrictMaster ends in the catch and the method returns
			// null.
			JSONArray jArray = json.getJSONArray("DistrictMaster");

			if (jArray != null) {
				// The list is created before the loop, so an empty array yields an empty list, and
				// if a row fails partway through, the rows added before it are still returned.
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MasterDistrict obj = new MasterDistrict();
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					// getInt also accepts a numeric string value, but any other value throws and
					// stops the loop at this row.
					obj.setDistrictId(jObject.getInt("DistrictCode"));
					obj.setDistrictNameKn(jObject.getString("DistrictName"));
					objs.add(obj);

				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;

	}

	/**
	 * Keeps only the taluks of one district. For example, with districtCode 5 and rows coded 5, 7
	 * and 5, the result holds two taluks.
	 */
	public List<MasterTaluk> getTalukData(String response, Integer districtCode) {
		List<MasterTaluk> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("TalukMaster");

			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MasterTaluk obj = new MasterTaluk();
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					obj.setDistrictId(jObject.getInt("DistrictCode"));
					// TalukCode and TalukName are read only for matching rows, so a row from
					// another district needs only a DistrictCode to be skipped.
					if (obj.getDistrictId() == districtCode) {
						obj.setTalukId(jObject.getInt("TalukCode"));
						obj.setTalukNameKn(jObject.getString("TalukName"));
						objs.add(obj);
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;

	}

	/**
	 * Keeps a hobli only when both its district and taluk codes match the arguments. For example,
	 * district 5 and taluk 2 keep the row (5, 2) and drop the rows (5, 3) and (6, 2).
	 */
	public List<MasterHobli> getHobliData(String response, Integer districtCode, Integer talukCode) {
		List<MasterHobli> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("HobliMaster");

			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MasterHobli obj = new MasterHobli();
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					obj.setDistrictId(jObject.getInt("DistrictCode"));
					obj.setTalukId(jObject.getInt("TalukCode"));
					// The name and hobli code are read only after both codes match, so rows that
					// are filtered out need only their two parent codes.
					if (obj.getDistrictId() == districtCode && obj.getTalukId() == talukCode) {
						obj.setHobliId(jObject.getInt("HobliCode"));
						obj.setHobliNameKn(jObject.getString("HobliName"));
						objs.add(obj);
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;

	}

	/**
	 * Unlike the taluk and hobli lookups, this keeps every village row, each with its district,
	 * taluk and hobli codes attached.
	 */
	public List<MasterVillage> getVillageData(String response) {
		List<MasterVillage> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("VillageMaster");

			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MasterVillage obj = new MasterVillage();
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					obj.setDistrictId(jObject.getInt("DistrictCode"));
					obj.setTalukId(jObject.getInt("TalukCode"));
					obj.setHobliId(jObject.getInt("HobliCode"));
					obj.setVillageId(jObject.getInt("VillageCode"));
					// The name is read from the key VilageName exactly as written here, so every
					// row must carry that spelling or parsing stops.
					obj.setVillageNameKn(jObject.getString("VilageName"));
					objs.add(obj);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;

	}

	/**
	 * Collects the distinct ConSurveyNo values. A HashSet merges duplicates and keeps no order:
	 * rows with 10, 12 and 10 give a set of two entries.
	 */
	public Set<String> getSurveyNos(String response) {
		Set<String> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("SurveyNoDetails");

			if (jArray != null) {
				objs = new HashSet<>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					objs.add(jObject.getString("ConSurveyNo"));
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;
	}

	/**
	 * Returns the owner rows whose ConSurveyNo matches surveyNo, ignoring case. The four location
	 * names come from the arguments, not from the response, and are copied onto every matching
	 * owner.
	 */
	public List<MasterOwner> getAllOwners(final String response, final String surveyNo, String districtName, String talukName, String hobliName, String villageName) {
		List<MasterOwner> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("SurveyNoDetails");

			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MasterOwner obj = new MasterOwner();
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					obj.setSurveyNo(jObject.getString("ConSurveyNo"));
					// equalsIgnoreCase returns false for a null argument, so a null surveyNo
					// matches no row and yields an empty list.
					if (obj.getSurveyNo().equalsIgnoreCase(surveyNo)) {
						// This response uses short keys (dc, tc, hc, vc, lc, own, oName), unlike
						// getOldOwners, which fills the same model from long key names.
						obj.setDistrictId(jObject.getInt("dc"));
						obj.setTalukId(jObject.getInt("tc"));
						obj.setHobliId(jObject.getInt("hc"));
						obj.setVillageId(jObject.getInt("vc"));
						obj.setDistrictName(districtName);
						obj.setTalukName(talukName);
						obj.setHobliName(hobliName);
						obj.setVillageName(villageName);
						obj.setSurvey_no(jObject.getInt("survey_no"));
						obj.setSurnocNo(jObject.getString("surnoc"));
						obj.setHissaNo(jObject.getString("hissa_no"));
						obj.setLandId(jObject.getInt("lc"));
						obj.setOwner_no(jObject.getInt("own"));
						obj.setOwnerName(jObject.getString("oName"));
						objs.add(obj);
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;
	}

	/**
	 * Differs from its siblings in two ways: an empty Master_IDCard array returns null instead of
	 * an empty list, and a parse failure is rethrown instead of being swallowed.
	 */
	public List<MasterAddressProof> getAllAddressProofData(String response) {
		List<MasterAddressProof> objs = null;
		try {
			JSONObject jObject = new JSONObject(response);
			JSONArray jArray = jObject.getJSONArray("Master_IDCard");

			if (jArray != null && jArray.length()>0) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MasterAddressProof obj = new MasterAddressProof();
					// Each element is turned back into JSON text and parsed again, giving a new
					// JSONObject with the same fields.
					JSONObject jo = new JSONObject(jArray.get(i).toString());
					obj.setAddressProofId(jo.getInt("IDCardType"));
					obj.setAddressProof(jo.getString("IDCard"));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			// Only the message is carried into the RuntimeException, not the JSONException as its
			// cause, so callers see an unchecked exception without the original stack trace.
			throw new RuntimeException(e.getMessage());
		}
		
		return objs;

	}

	/**
	 * Builds the login record from the first row of Table. It returns null when the array is
	 * empty, and when the key or any of the six fields is missing.
	 */
	public MasterLoginDetails getLogindetails(String response) {
		MasterLoginDetails obj = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("Table");
			// The length check ensures that get(0) always has a row to read, so an empty Table
			// gives null and not a blank object.
			if (jArray != null && jArray.length() > 0) {
				obj = new MasterLoginDetails();
				JSONObject jsonObj = (JSONObject) jArray.get(0);
				obj.setFarmerId(jsonObj.getInt("FarmerId"));
				obj.setFarmerUIN(jsonObj.getString("FarmerUIN"));
				obj.setFarmerName(jsonObj.getString("FarmerName"));
				obj.setMobileNo(jsonObj.getString("Mobile"));
				obj.setImei(jsonObj.getString("IMEI"));
				obj.setActiveStatus(jsonObj.getString("ActiveStatus"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Maps each Table row to a machine and stamps it with the id, codes and name of the CHSC
	 * passed in. mChsc must be non-null whenever the array has rows, because the loop calls its
	 * getters.
	 */
	public List<Machineryobj> getMachinesForChC(String response, MasterChsc mChsc) {
		List<Machineryobj> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("Table");
			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {

					Machineryobj obj = new Machineryobj();
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					obj.setMachineId(jsonObj.getInt("MachineId"));
					obj.setMachineName(jsonObj.getString("MachineName"));
					obj.setMachineCategoryId(jsonObj.getInt("MachineCategoryID"));
					obj.setRate(jsonObj.getString("Rate"));
					obj.setThumbImagePath(jsonObj.getString("ThumbImagePath"));
					obj.setMachineStatus(jsonObj.getString("MachineStatus"));
					obj.setDescription(jsonObj.getString("Description"));
					obj.setDetails(jsonObj.getString("Details"));
					obj.setRateParameterName(jsonObj.getString("RateParameterName"));
					obj.setRateParameterSymbol(jsonObj.getString("RateParameterSymbol"));
					obj.setMachineRateId(jsonObj.getInt("MachineRateId"));
					// The CHSC identity and location come from mChsc, so every machine in the
					// result shares the same centre.
					obj.setChscId(mChsc.getChscId());
					obj.setDistrictCode(mChsc.getDistrictCode());
					obj.setTalukCode(mChsc.getTalukCode());
					obj.setChscName(mChsc.getChscName());
					obj.setMachineOwnerType(jsonObj.getString("MachineOwnerType"));
					// The optional keys are detected by searching the row's JSON text for the key
					// name. The owner name and status reason are set only when that text is found,
					// and otherwise keep the model's default.
					if (jsonObj.toString().contains("ownername")) {
						obj.setOwnerName(jsonObj.getString("ownername"));
					}
					if (jsonObj.toString().contains("machinestatusreason")) {
						obj.setMachineStatusReason(jsonObj.getString("machinestatusreason"));
					}
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Fills the same machine model as getMachinesForChC, but from the MachineDetails array with
	 * different keys. Rate comes from Price, the thumbnail from ImagePath, the symbol from
	 * Rateparametersymbol, the owner from AgencyName, and the CHSC id and codes from each row
	 * itself.
	 */
	public List<Machineryobj> getMachinesForDistrict(String response) {
		List<Machineryobj> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("MachineDetails");
			if (jArray != null) {
				objs = new ArrayList<Machineryobj>();
				for (int i = 0; i < jArray.length(); i++) {

					Machineryobj obj = new Machineryobj();
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					obj.setMachineId(jsonObj.getInt("MachineId"));
					obj.setMachineName(jsonObj.getString("MachineName"));
					obj.setMachineCategoryId(jsonObj.getInt("MachineCategoryId"));
					obj.setRate(jsonObj.getString("Price"));
					obj.setThumbImagePath(jsonObj.getString("ImagePath"));
					obj.setMachineStatus(jsonObj.getString("MachineStatus"));
					obj.setDescription(jsonObj.getString("Description"));
					obj.setDetails(jsonObj.getString("Details"));
					obj.setRateParameterName(jsonObj.getString("RateParameterName"));
					obj.setRateParameterSymbol(jsonObj.getString("Rateparametersymbol"));
					obj.setMachineRateId(jsonObj.getInt("MachineRateId"));
					obj.setMachineOwnerType(jsonObj.getString("MachineOwnerType"));
					// Each row carries its own CHSCId and location codes, so one result can mix
					// machines from several centres.
					obj.setChscId(jsonObj.getInt("CHSCId"));
					obj.setDistrictCode(jsonObj.getInt("DistrictCode"));
					obj.setTalukCode(jsonObj.getInt("TalukCode"));
					obj.setMachineCategory(jsonObj.getString("MachineCategory"));
					obj.setMachineMake(jsonObj.getString("MachineMake"));
					obj.setChscName(jsonObj.getString("ChscName"));
					if (jsonObj.toString().contains("AgencyName")) {
						obj.setOwnerName(jsonObj.getString("AgencyName"));
					}
					if (jsonObj.toString().contains("machinestatusreason")) {
						obj.setMachineStatusReason(jsonObj.getString("machinestatusreason"));
					}
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Lists the farmer's CHSC centres from FarmerAllCHSCDetails, reading coordinates as text and
	 * parsing them to doubles.
	 */
	public List<MasterChsc> getAllChscCenters(String response) {
		List<MasterChsc> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("FarmerAllCHSCDetails");
			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {

					MasterChsc obj = new MasterChsc();
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					obj.setDistrictCode(jsonObj.getInt("DistrictCode"));
					obj.setTalukCode(jsonObj.getInt("TalukCode"));
					obj.setHobliCode(jsonObj.getInt("HobliCode"));
					obj.setVillageCode(jsonObj.getInt("VillageCode"));
					obj.setChscId(jsonObj.getInt("CHSCId"));
					obj.setFarmerId(jsonObj.getInt("FarmerId"));
					obj.setChscName(jsonObj.getString("CHSCName"));
					obj.setChscAddress(jsonObj.getString("CHSCAddres"));
					obj.setLocation(jsonObj.getString("Location"));
					// Double.parseDouble throws NumberFormatException on non-numeric text, and the
					// JSONException catch below does not handle it, so that exception leaves the
					// method.
					obj.setChscLat(Double.parseDouble(jsonObj.getString("CHSCLatitude")));
					obj.setChscLong(Double.parseDouble(jsonObj.getString("CHSCLongitude")));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Same mapping as getAllChscCenters, but from the CHSC_Main array with Latitude and Longitude
	 * keys. These rows carry no farmer, so farmerId is fixed at 0.
	 */
	public List<MasterChsc> getAllChscCentersForDistrict(String response) {
		List<MasterChsc> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("CHSC_Main");
			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {

					MasterChsc obj = new MasterChsc();
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					obj.setDistrictCode(jsonObj.getInt("DistrictCode"));
					obj.setTalukCode(jsonObj.getInt("TalukCode"));
					obj.setHobliCode(jsonObj.getInt("HobliCode"));
					obj.setVillageCode(jsonObj.getInt("VillageCode"));
					obj.setChscId(jsonObj.getInt("CHSCId"));
					obj.setFarmerId(0);
					obj.setChscName(jsonObj.getString("CHSCName"));
					obj.setChscAddress(jsonObj.getString("CHSCAddres"));
					obj.setLocation(jsonObj.getString("Location"));
					obj.setChscLat(Double.parseDouble(jsonObj.getString("Latitude")));
					obj.setChscLong(Double.parseDouble(jsonObj.getString("Longitude")));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Maps each MachineCategory row to a category with its description, features, title and both
	 * image paths.
	 */
	public List<MasterMachineCategory> getAllMachineCategories(String response) {
		List<MasterMachineCategory> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("MachineCategory");
			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					MasterMachineCategory obj = new MasterMachineCategory();
					obj.setMachineCategoryId(jsonObj.getInt("MachineCategoryId"));
					obj.setMachineCategory(jsonObj.getString("MachineCategory"));
					obj.setDescription(jsonObj.getString("Description"));
					obj.setFeatures(jsonObj.getString("Features"));
					obj.setThumbImagePath(jsonObj.getString("ThumbImagePath"));
					obj.setImagePath(jsonObj.getString("ImagePath"));
					obj.setTitle(jsonObj.getString("Title"));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Same mapping as getAllMachineCategories, but from an array keyed CategoryId. The full image
	 * path is read from the key ImagePAth exactly as spelled.
	 */
	public List<MasterMachineCategory> getAllMachineCategoriesForDistrict(String response) {
		List<MasterMachineCategory> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("CategoryId");
			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					MasterMachineCategory obj = new MasterMachineCategory();
					obj.setMachineCategoryId(jsonObj.getInt("MachineCategoryId"));
					obj.setMachineCategory(jsonObj.getString("MachineCategory"));
					obj.setDescription(jsonObj.getString("Description"));
					obj.setFeatures(jsonObj.getString("Features"));
					obj.setThumbImagePath(jsonObj.getString("ThumbImagePath"));
					obj.setImagePath(jsonObj.getString("ImagePAth"));
					obj.setTitle(jsonObj.getString("Title"));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Reads only the first FarmerAllCHSCDetails row, so for the same response the result matches
	 * the first entry of getAllChscCenters.
	 */
	public MasterChsc getDefaultCHSCenter(String response) {
		MasterChsc obj = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("FarmerAllCHSCDetails");
			if (jArray != null) {
				// obj is created before any field is read, so an empty array or a missing field
				// returns a blank or partly filled centre, not null.
				obj = new MasterChsc();
				JSONObject jsonObj = (JSONObject) jArray.get(0);
				obj.setDistrictCode(jsonObj.getInt("DistrictCode"));
				obj.setTalukCode(jsonObj.getInt("TalukCode"));
				obj.setHobliCode(jsonObj.getInt("HobliCode"));
				obj.setVillageCode(jsonObj.getInt("VillageCode"));
				obj.setChscId(jsonObj.getInt("CHSCId"));
				obj.setFarmerId(jsonObj.getInt("FarmerId"));
				obj.setChscName(jsonObj.getString("CHSCName"));
				obj.setChscAddress(jsonObj.getString("CHSCAddres"));
				obj.setLocation(jsonObj.getString("Location"));
				obj.setChscLat(Double.parseDouble(jsonObj.getString("CHSCLatitude")));
				obj.setChscLong(Double.parseDouble(jsonObj.getString("CHSCLongitude")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public String getAddress(String response) {
		return null;
	}

	/**
	 * Maps each booked slot with its status, CHSC, farmer, category and from/to times, keeping the
	 * times as text.
	 */
	public List<MachineBookedDetails> getMachineBookedDetails(String response) {
		List<MachineBookedDetails> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("MachineBookedDetails");
			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					MachineBookedDetails obj = new MachineBookedDetails();
					obj.setBookingStatusId(jsonObj.getInt("BookingStatusId"));
					obj.setChscId(jsonObj.getInt("CHSCId"));
					obj.setFarmerId(jsonObj.getInt("FarmerId"));
					obj.setMachineCategoryId(jsonObj.getInt("MachineCategoryId"));
					obj.setFromTime(jsonObj.getString("FromTime"));
					obj.setToTime(jsonObj.getString("ToTime"));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Reads a single rate record from the first MachineRateDetails row.
	 */
	public MachineRateDetails getMachineRateDetails(String response) {
		MachineRateDetails obj = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("MachineRateDetails");
			if (jArray != null) {

				// An empty array makes get(0) throw JSONException, which leaves obj null.
				JSONObject jsonObj = (JSONObject) jArray.get(0);
				// only returned once every field has been read
				MachineRateDetails rateDetails = new MachineRateDetails();
				rateDetails.setMachineId(jsonObj.getInt("MachineId"));
				rateDetails.setMachineRateId(jsonObj.getInt("MachineRateId"));
				rateDetails.setRateParameterName(jsonObj.getString("RateParameterName"));
				rateDetails.setRateParameterSymbol(jsonObj.getString("RateParameterSymbol"));
				rateDetails.setMachineCategoryId(jsonObj.getInt("MachineCategoryId"));
				rateDetails.setMachineChargeTypeId(jsonObj.getInt("MachineChargeTypeId"));
				// RatePerUnit is read as a double; the other rate fields are ids or text.
				rateDetails.setRatePerUnit(jsonObj.getDouble("RatePerUnit"));
				obj = rateDetails;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Returns each machine's booked dates from Table3, keeping the dates as the text the response
	 * holds, together with their booking status.
	 */
	public List<MachineBookedDates> getmMchineBookedDates(String response) {
		List<MachineBookedDates> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("Table3");
			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MachineBookedDates obj = new MachineBookedDates();
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					obj.setMachineId(jsonObj.getInt("MachineId"));
					obj.setMachineBookedDates(jsonObj.getString("MachineBookedDates"));
					obj.setBookingStatusId(jsonObj.getInt("BookingStatusId"));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Maps every SurveyNoDetails row to a payment record without filtering. It reads long key
	 * names and takes the place names from the row itself, unlike getAllOwners.
	 */
	public List<PaymentDetails> getAllSurveyOwners(String response) {
		List<PaymentDetails> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("SurveyNoDetails");

			if (jArray != null) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					PaymentDetails obj = new PaymentDetails();
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					obj.setConSurveyNo(jObject.getString("ConSurveyNo"));
					obj.setDistrictId(jObject.getInt("DistrictCode"));
					obj.setTalukId(jObject.getInt("TalukCode"));
					obj.setHobliId(jObject.getInt("HobliCode"));
					obj.setVillageId(jObject.getInt("VillageCode"));
					obj.setSurvey_no(jObject.getInt("SurveyNo"));
					obj.setSurnocNo(jObject.getString("Surnoc"));
					obj.setHissaNo(jObject.getString("HissaNo"));
					obj.setOwner_no(jObject.getInt("OwnerNo"));
					obj.setLandCode(jObject.getInt("LandCode"));
					// Latitude and longitude are kept as strings here; no number parsing happens.
					obj.setLatitude(jObject.getString("Latitude"));
					obj.setLongitude(jObject.getString("Longitude"));
					obj.setVillageName(jObject.getString("VillageName"));
					obj.setDistrictName(jObject.getString("DistrictName"));
					obj.setTalukName(jObject.getString("TalukName"));
					obj.setHobliName(jObject.getString("HobliName"));
					objs.add(obj);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;
	}

	/**
	 * Combines the first MachineDescription row with the first Table4 row, which supplies the
	 * per-kilometre vehicle rate.
	 */
	public MachineDescription getAllMachineDetails(String response) {
		MachineDescription obj = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("MachineDescription");
			// Both arrays are looked up before anything is built, so a response without Table4
			// returns null even when MachineDescription is present.
			JSONArray jArray4 = json.getJSONArray("Table4");

			if (jArray != null) {
				// obj is assigned before the rows are read, so an empty array or a missing field
				// returns a blank or partly filled description, not null.
				obj = new MachineDescription();
				JSONObject jObject = new JSONObject();
				jObject = jArray.getJSONObject(0);
				JSONObject jObject4 = (JSONObject) jArray4.get(0);
				obj.setMachineId(jObject.getInt("MachineId"));
				obj.setMachineCategoryId(jObject.getInt("MachineCategoryId"));
				obj.setMachineName(jObject.getString("MachineName"));
				obj.setImagePath(jObject.getString("ImagePath"));
				obj.setDescription(jObject.getString("Description"));
				obj.setPerKmRate(jObject4.getDouble("Vehicle_RatePerKm"));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return obj;

	}

	/**
	 * Reads the farmer name and wallet balance from the first FarmerDetails row. An empty array
	 * returns a blank object, because obj is created before get(0) is called.
	 */
	public FarmerDetails getFarmerDetails(String response) {
		FarmerDetails obj = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("FarmerDetails");

			if (jArray != null) {
				obj = new FarmerDetails();
				JSONObject jObject = new JSONObject();
				jObject = jArray.getJSONObject(0);
				obj.setFarmerName(jObject.getString("FarmerName"));
				obj.setWalletAmount(jObject.getDouble("Wallet_Amount"));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return obj;

	}

	/**
	 * Reads the booking window's start and end hour and minute from the first Table6 row. An empty
	 * array returns a BookingTime with no fields set.
	 */
	public BookingTime getBookingTimes(String response) {
		BookingTime obj = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("Table6");

			if (jArray != null) {
				obj = new BookingTime();
				JSONObject jsonObj = (JSONObject) jArray.get(0);
				obj.setStarthr(jsonObj.getInt("BookingStartHour"));
				obj.setStartmin(jsonObj.getInt("BookingStartMinute"));
				obj.setEndhr(jsonObj.getInt("BookingEndHour"));
				obj.setEndmin(jsonObj.getInt("BookingEndMinute"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;

	}

	/**
	 * Sets the image path on the machine passed in and returns that same reference. On a parse
	 * failure it is returned unchanged, and obj must be non-null if the array has a row.
	 */
	public Machineryobj getImagePath(Machineryobj obj, String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("MachineDetails");
			if (jArray != null) {
				JSONObject jsonObj = (JSONObject) jArray.get(0);
				obj.setImagePath(jsonObj.getString("ImagePath"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Builds tracking entries from BookingDetailsforFarmer, keeping only rows whose status is in
	 * the set below.
	 */
	public List<TrackBooking> getTrackingDetails(String response) {
		List<TrackBooking> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("BookingDetailsforFarmer");

			// Because of the length check, an empty array returns null, not an empty list.
			if (jArray != null && jArray.length() > 0) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					TrackBooking obj = new TrackBooking();
					obj.setFromDate(jsonObj.getString("FromTime"));
					obj.setToDate(jsonObj.getString("ToTime"));
					obj.setThumbImagePath(jsonObj.getString("ImagePath"));
					obj.setMachineId(jsonObj.getInt("MachineId"));
					obj.setMachineName(jsonObj.getString("MachineName"));
					obj.setRate(jsonObj.getDouble("RatePerUnit"));
					obj.setStatus(jsonObj.getString("status"));
					obj.setStatusId(jsonObj.getInt("StatusId"));
					obj.setDetails(jsonObj.getString("Details"));
					obj.setDescription(jsonObj.getString("Description"));
					obj.setMachineCategoryId(jsonObj.getInt("MachineCategoryId"));
					obj.setMachineStatus(jsonObj.getString("MachineStatus"));
					obj.setDistrictCode(jsonObj.getInt("DistrictCode"));
					obj.setTalukCode(jsonObj.getInt("TalukCode"));
					obj.setHobliCode(jsonObj.getInt("HobliCode"));
					obj.setVillageCode(jsonObj.getInt("VillageCode"));
					obj.setChscId(jsonObj.getInt("CHSCId"));
					obj.setChscName(jsonObj.getString("CHSCName"));
					obj.setChscAddress(jsonObj.getString("CHSCAddres"));
					obj.setLocation(jsonObj.getString("Location"));
					obj.setFarmerId(jsonObj.getInt("FarmerId"));
					// getDouble parses numeric text as well as numbers, so these coordinates need
					// no separate Double.parseDouble call.
					obj.setChscLat(jsonObj.getDouble("CHSCLatitude"));
					obj.setChscLong(jsonObj.getDouble("CHSCLongitude"));
					// only bookings still in progress are tracked
					if (obj.getStatusId() == 2 ||
							obj.getStatusId() == 3 ||
							obj.getStatusId() == 4 ||
							obj.getStatusId() == 5 ||
							obj.getStatusId() == 6 ||
							obj.getStatusId() == 12 ||
							obj.getStatusId() == 33	) {
						// These fields are read only for kept statuses, so a row with StatusId 7
						// is skipped before BookingId is needed and need not carry it.
						obj.setBookingId(jsonObj.getInt("BookingId"));
						obj.setRateParameterID(jsonObj.getInt("RateParameterID"));
						obj.setRateParameterName(jsonObj.getString("RateParameterName"));
						obj.setRateParameterSymbol(jsonObj.getString("RateParameterSymbol"));
						obj.setBookingLat(jsonObj.getDouble("BookingLatitude"));
						obj.setBookingLong(jsonObj.getDouble("BookingLongitude"));
						objs.add(obj);
					}					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;

	}

	/**
	 * Returns the coordinates in the first CurentLocation row, or null when the array is empty or
	 * missing.
	 */
	public LocationsOfVehicle getLastVehicleLocation(String response) {
		LocationsOfVehicle obj = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("CurentLocation");

			if (jArray != null && jArray.length() > 0) {
				LocationsOfVehicle location = new LocationsOfVehicle();
				JSONObject jsonObj = (JSONObject) jArray.get(0);
				location.setLat(jsonObj.getDouble("PathLatitude"));
				location.setLonng(jsonObj.getDouble("PathLongitude"));
				obj = location;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Reads the same BookingDetailsforFarmer array as getTrackingDetails, but keeps a different
	 * set of statuses. The two sets do not overlap: a row with StatusId 12 appears only in
	 * tracking, 13 only in history, and 1 in neither.
	 */
	public List<BookingHistory> getHistoryDetails(final String response) {
		List<BookingHistory> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("BookingDetailsforFarmer");

			if (jArray != null && jArray.length() > 0) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					BookingHistory obj = new BookingHistory();
					obj.setFromDate(jsonObj.getString("FromTime"));
					obj.setToDate(jsonObj.getString("ToTime"));
					obj.setImagePath(jsonObj.getString("ImagePath"));
					obj.setMachineId(jsonObj.getInt("MachineId"));
					obj.setMachineName(jsonObj.getString("MachineName"));
					obj.setRate(jsonObj.getDouble("RatePerUnit"));
					obj.setStatus(jsonObj.getString("status"));
					obj.setStatusId(jsonObj.getInt("StatusId"));
					// contains compares boxed Integers with equals, so a StatusId of 9 is kept and
					// 12 is dropped.
					if (Arrays.asList(7, 8, 9, 10, 11, 13, 14, 15, 16).contains(obj.getStatusId())) {
						obj.setBookingId(jsonObj.getInt("BookingId"));
						obj.setRateParameterID(jsonObj.getInt("RateParameterID"));
						obj.setRateParameterName(jsonObj.getString("RateParameterName"));
						obj.setRateParameterSymbol(jsonObj.getString("RateParameterSymbol"));
						objs.add(obj);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;

	}

	/**
	 * Maps each Table1 row to a cancel reason id and text. An empty array returns null.
	 */
	public List<CancelReasons> getCancelReasons(String response) {
		List<CancelReasons> objs = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("Table1");
			if (jArray != null && jArray.length() > 0) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObj = (JSONObject) jArray.get(i);
					CancelReasons obj = new CancelReasons();
					obj.setReasonId(jsonObj.getInt("ReasonId"));
					obj.setReasonName(jsonObj.getString("Reason"));
					objs.add(obj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	/**
	 * Builds the version configuration from the first Table1 row, or returns null when there is no
	 * row.
	 */
	public ConfigFile getConfigFile(String response) {
		ConfigFile obj = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jArray = jsonObject.getJSONArray("Table1");
			if (jArray != null && jArray.length() > 0) {
				ConfigFile config = new ConfigFile();
				JSONObject jsonObj = (JSONObject) jArray.get(0);
				// The version is read as a double and cast to int, which drops the fraction: 12.9
				// becomes 12.
				config.setVersionCode((int) (jsonObj.getDouble("version")));
				config.setLink(jsonObj.getString("link"));
				config.setMandatory(jsonObj.getString("mandatory"));
				obj = config;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Maps each FarmerServiceLocationList row to an owner, using the long key names and the row's
	 * own place names, along with the farmer id. An empty array returns null.
	 */
	public List<MasterOwner> getOldOwners(String response) {
		List<MasterOwner> objs = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray jArray = json.getJSONArray("FarmerServiceLocationList");

			if (jArray != null && jArray.length() > 0) {
				objs = new ArrayList<>();
				for (int i = 0; i < jArray.length(); i++) {
					MasterOwner obj = new MasterOwner();
					JSONObject jObject = new JSONObject();
					jObject = jArray.getJSONObject(i);
					obj.setSurveyNo(jObject.getString("ConSurveyNo"));
					obj.setFarmerId(jObject.getInt("FarmerId"));
					obj.setDistrictId(jObject.getInt("DistrictCode"));
					obj.setTalukId(jObject.getInt("TalukCode"));
					obj.setHobliId(jObject.getInt("HobliCode"));
					obj.setVillageId(jObject.getInt("VillageCode"));
					obj.setDistrictName(jObject.getString("DistrictName"));
					obj.setTalukName(jObject.getString("TalukName"));
					obj.setHobliName(jObject.getString("HobliName"));
					obj.setVillageName(jObject.getString("VillageName"));
					obj.setSurvey_no(jObject.getInt("SurveyNo"));
					obj.setSurnocNo(jObject.getString("Surnoc"));
					obj.setHissaNo(jObject.getString("HissaNo"));
					obj.setLandId(jObject.getInt("LandCode"));
					obj.setOwner_no(jObject.getInt("OwnerNo"));
					obj.setOwnerName(jObject.getString("OwnerName"));
					objs.add(obj);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return objs;
	}

	/**
	 * Keeps the CHSC rows whose district and taluk codes both match the arguments, in the order
	 * the ChscMaster array lists them.
	 */
	public List<ChscRegister> getChscData(String response, Integer districtCode, Integer talukCode) {
	List<ChscRegister> objs = null;
	try {
		JSONObject json = new JSONObject(response);
		JSONArray jArray = json.getJSONArray("ChscMaster");

		if (jArray != null) {
			objs = new ArrayList<>();
			for (int i = 0; i < jArray.length(); i++) {
				ChscRegister obj = new ChscRegister();
				JSONObject jObject = new JSONObject();
				jObject = jArray.getJSONObject(i);
				obj.setDistrictCode(jObject.getInt("DistrictCode"));
				obj.setTalukCode(jObject.getInt("TalukCode"));
				// The id and name are read only for matching rows, so rows from other areas need
				// only their two codes.
				if (obj.getDistrictCode() == districtCode && obj.getTalukCode() == talukCode) {
					obj.setChscId(jObject.getInt("CHSCId"));
					obj.setChscName(jObject.getString("CHSCName"));
					objs.add(obj);
				}
			}
		}
	} catch (JSONException ex) {
		ex.printStackTrace();
	}
	return objs;
}
}
