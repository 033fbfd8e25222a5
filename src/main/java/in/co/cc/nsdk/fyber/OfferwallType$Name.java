package in.co.cc.nsdk.fyber;
