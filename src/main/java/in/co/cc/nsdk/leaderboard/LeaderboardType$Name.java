package in.co.cc.nsdk.leaderboard;
