/*
 * Success listener for the campaign list. It parses the JSON body and stores the remaining period
 * on the fetch instance, plus daily and weekly validity dates in shared static fields. It then
 * asks the fetch to check whether the user is a winner for the shared gameId. Each path, including
 * a parse failure, reaches checkUserIsWinner. The result is routed to the caller's
 * CheckIfWinnerObserver through one of three forwarding observers, chosen by how far parsing got.
 */
package com.nordedex.rewardsmodule;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class RewardsInitFetch$2 implements Response.Listener<String> {
    /**
     * The forwarding observers read this field, so it stays package-visible and is set once in the
     * constructor.
     */
    final CheckIfWinnerObserver checkWinnerObserver;
    private RewardsInitFetch fetch;

    RewardsInitFetch$2(RewardsInitFetch fetch, CheckIfWinnerObserver checkIfWinnerObserver) {
        this.fetch = fetch;
        this.checkWinnerObserver = checkIfWinnerObserver;
    }

    @Override
    public void onResponse(String response) {
        RMUtils.printLog("e", response);
        try {
            // A body that is not JSON, or that lacks Success or Data, throws here. The exception
            // is printed, and the winner check still runs.
            JSONObject respOBJ = new JSONObject(response);
            // Compared case-insensitively, so true and TRUE both take the campaign path; any other
            // text skips to the no-campaign branch below.
            if (respOBJ.getString("Success").equalsIgnoreCase("true")) {
                JSONArray arrayRespData = respOBJ.getJSONArray("Data");
                int DataLength = arrayRespData.length();
                RMUtils.printLog("v", "Campaigns Array length :: " + DataLength);
                if (DataLength > 0) {
                    for (int i = 0; i < DataLength; i++) {
                        JSONObject jsonobj = arrayRespData.getJSONObject(i);
                        String strFreq = jsonobj.getString("frequency");
                        String strRemainingTime = jsonobj.getString("remainingPeriod");
                        // Every campaign overwrites timeRemaining, so the last non-empty period
                        // wins. Negative values become 0. Non-numeric text throws and ends
                        // processing, then the winner check still runs.
                        if (strRemainingTime.length() > 0) {
                            this.fetch.timeRemaining = Long.valueOf(strRemainingTime);
                            if (this.fetch.timeRemaining < 0L) {
                                this.fetch.timeRemaining = 0L;
                            }
                        }
                        // Frequency is matched case-insensitively. An empty value or the literal
                        // text null skips date handling, and frequencies other than Daily or
                        // Weekly are ignored.
                        if (!(strFreq == null || strFreq.equalsIgnoreCase("null") || strFreq.length() <= 0)) {
                            if (strFreq.equalsIgnoreCase("Daily")) {
                                // Daily dates are kept whole, including any part after a space. If
                                // several Daily campaigns appear, the last one's dates remain.
                                RewardsInitFetch.setStrDailyStartDate(jsonobj.getString("validfrom"));
                                RewardsInitFetch.strDailyEndDate = jsonobj.getString("validto");
                                RMUtils.printLog("e", "Daily - Start Date :: " + RewardsInitFetch.strDailyStartDate);
                                RMUtils.printLog("e", "Daily - End date :: " + RewardsInitFetch.strDailyEndDate);
                            } else if (strFreq.equalsIgnoreCase("Weekly")) {
                                RewardsInitFetch.strWeeklyStartDate = jsonobj.getString("validfrom");
                                RewardsInitFetch.strWeeklyEndDate = jsonobj.getString("validto");
                                // Weekly dates keep only the text before the first space, so a
                                // value such as day time becomes day. A value with no space is
                                // kept whole.
                                String[] arrStartDate = RewardsInitFetch.strWeeklyStartDate.split(" ");
                                String[] arrEndDate = RewardsInitFetch.strWeeklyEndDate.split(" ");
                                RewardsInitFetch.strWeeklyStartDate = arrStartDate[0];
                                RewardsInitFetch.strWeeklyEndDate = arrEndDate[0];
                                RMUtils.printLog("e", "Weekly - Start Date :: " + RewardsInitFetch.strWeeklyStartDate);
                                RMUtils.printLog("e", "Weekly - End date :: " + RewardsInitFetch.strWeeklyEndDate);
                            }
                        }
                    }
                    // Reached only when Data had entries and every entry parsed without throwing.
                    this.fetch.checkUserIsWinner(RewardsInitFetch.gameId, new RewardsInitFetch$2$1(this));
                    return;
                }
                RMUtils.printLog("e", "No Campaigns availbale - 1");
                // Success was true but Data was empty.
                this.fetch.checkUserIsWinner(RewardsInitFetch.gameId, new RewardsInitFetch$2$2(this));
                return;
            }
            RMUtils.printLog("e", "No Campaigns availbale - 2");
            // Success held something other than true.
            this.fetch.checkUserIsWinner(RewardsInitFetch.gameId, new RewardsInitFetch$2$3(this));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through the loop keeps whatever timeRemaining and date fields were
            // already written before it, and still runs the winner check.
            this.fetch.checkUserIsWinner(RewardsInitFetch.gameId, new RewardsInitFetch$2$3(this));
        }
    }
}
