package in.co.cc.nsdk.managers;
