/*
 * Derives interest labels for one user by scoring a list of user strings and a map of per-app
 * usage totals against 23 category definitions written as JSON text. ProcessUserInfo parses each
 * definition in turn. It asks scoreInterest for a (score, weight) pair based on how many strings
 * match the definition's app lists, and asks scoreUsage for a pair based on the usage summed over
 * those apps; the other helpers supply all-zero pairs. selectCategory averages the pairs into one
 * number and returns the label whose cutoff that number reaches. Labels come back in definition
 * order, at most one per definition, and an exception on any definition ends the run early.
 */
package velverix.jni.connector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The purpose of this class is to compute the interests of a user.
 * Every interest category is described by a JSON definition. For each category
 * the user's matched apps and their usage time are scored, the scores are
 * combined into one weighted score, and the category names whose cutoff values
 * are reached are returned.
 */



public class InterestHandler {
	
	
	/**
	 * Public method that holds no state between calls, since both the definitions and the result
	 * list are locals. userKeywords must be non-null: scoreInterest reads its size outside any try
	 * of its own, so a null list ends the run at the first definition with an empty result.
	 * userUsage may be null or empty, and scoreUsage treats that as no usage. Entries of
	 * userKeywords and keys of userUsage are both compared case-insensitively with package names
	 * in each definition's app lists. The Integer values of userUsage are summed as usage totals.
	 */
	public ArrayList<String> ProcessUserInfo(
			ArrayList<String> userKeywords, 
			HashMap<String, Integer> userUsage){
		
		// Collects at most one label per definition, in definition order. The same list object is
		// returned from every exit, including both catch blocks. An early exit therefore hands
		// back the labels of the definitions processed before the failing one, not an empty or
		// null result.
		ArrayList<String> interests = new ArrayList<String>();
		
		
		// Each element is one JSON object; the loop below parses them one at a time, and the array
		// is rebuilt on every call. InterestCat holds one or two labels, and CutoffVal holds the
		// cutoff at the same index. AppsCatA and AppsCatB are package lists compared with the user
		// strings, and AppsCatAval and AppsCatBval are the base scores for a hit in each list.
		// AppWeightage is the starting weight, and AppLimit is the hit count above which an extra
		// boost applies. AppsCatA also serves as the package list whose usage values are summed.
		String definition[] = {
		"{\"InterestCat\": [\"MovieBuff\"],"+
		"\"LocationWeightage\": 1.0," +
		"\"AppWeightage\": 1.0,"+
		"\"BrowserWeightage\": 0.4,"+
		"\"AppsCatA\":[\"com.imdb.mobile\",\"net.flixster.android\",\"com.bt.bms\",\"com.readystatesoftware.locationscout.android\",\"air.com.polygeek.runpee\",\"air.harsha.hollywoodscene\",\"com.netflix.mediaclient\",\"com.gotv.crackle.handset\",\"com.moviematepro\",\"com.moviematelite\",\"air.com.k2xl.redboxchooser\",\"com.redbox.android.activity\",\"dk.mymovies.mymoviesforandroidpro\",\"com.flingsoft.movievault\",\"com.hulu.plus\",\"air.com.k2xl.redboxchooser\",\"com.mvation.moviebox\",\"megabyte.dm\",\"com.ahmtkcknew.olacakbuhadibakalimm\",\"se.saguru.emmovie\",\"com.roku.remote\"]," +
		"\"AppsCatAval\": 0.59," +
		"\"AppsCatB\": [\"com.adaptiveblue.GetGlue\",\"com.game.trailerpop\",\"com.viewster.androidapp\"]," +
		"\"AppsCatBval\": 0.8, " +
		"\"AppTopCategory\":[], " +
		"\"AppsTopCatval\": 0.8, " +
	 	"\"BrowserKeys\":[\"movies\",\"bollywood\",\"hollywood\",\"movies and tv\",\"action\",\"animated\",\"classics\",\"silent films\",\"comedies\",\"cult classics\",\"dramas\",\"horror\",\"independent\",\"reviews\",\"trailers\",\"western\",\"thrillers\", \"Movies\",\"Bollywood\",\"Movies\",\"Humor\",\"Business_Services\",\"Television\"], "+ 
		"\"LocationKeys\": [[\"arts_entertainment\",\"Movie Theater\"],[\"arts_entertainment\", \"Muliplex\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.6,0.4], " +
		"\"AppLimit\": 3," + 
		"\"CutoffVal\": [0.60], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.15, 0.75],[0.2, 1.0]], " +
		"\"SMSInterest\": 0.4,"+
		"\"SMSKeys\":[\"Cinema Halls\", \"Multiplex Cinema Halls\", \"Hindi Movies\", \"Punjabi Movies\", \"3D English Movies\", \"Internet Websites For Movies\"]}",
		 // 2. Music
		"{\"InterestCat\": [\"MusicLover\"]," +
		"\"LocationWeightage\": 0.4 ," +
		"\"AppWeightage\": 1.0,"+
		"\"BrowserWeightage\": 0.6," +
		"\"AppsCatA\":[\"com.yg.billboard.top\", \"com.jangomobile.android\", \"music.bassbooster.equalizer\", \"com.MarksThinkTank.WaveControlPro\", \"com.livenation.mobile.android.na\", \"com.smartandroidapps.equalizer\", \"com.musicplayer.player.mp3player.white\", \"com.mono\", \"com.e8tracks\", \"com.musixmatch.android.lyrify\", \"com.cyphercove.audioglowfs\", \"com.morphyre.android\", \"com.cloudaround\", \"com.uberdroidstudio.ubermusic\", \"com.vevo\", \"org.quet.android.visualizer\", \"com.code.vnproapps.nametones\", \"com.pandora.android\", \"com.soundcloud.android\", \"com.voiche.universalmusicwidget\", \"com.rdio.android.ui\", \"com.maxxt.pcradio\", \"de.averyroe.beat\", \"com.ethan.musicgeek\", \"com.kodarkooperativet.blackplayerfree\", \"mobi.pixi.music.player.green\", \"com.kober.headset\", \"com.kober.headsetbutton\", \"com.doubleTwist.androidPlayer\", \"com.MarksThinkTank.AroundSound\", \"com.wikia.lyricwiki\", \"com.gaana\", \"com.raaga.android\", \"de.radio.android\", \"com.djit.equalizerplusforandroidfree\", \"com.beatronik.djstudiodemo\", \"hr.podlanica\", \"net.uloops.android_full\", \"media.music.musicplayer.mp3player\", \"au.com.pickup.pmm\", \"igost.music.mp3cutter\", \"com.melodis.midomiMusicIdentifier.freemium\", \"com.sonyericsson.trackid\", \"com.ethan.musicgeekpro\", \"com.ad60.songza\", \"media.music.musicplayer\", \"com.djit.bassboostforandroidfree\", \"com.shazam.encore.android\", \"com.gismart.realpianofree\", \"com.music.player.v1000\", \"com.visiotec.widget.radiomusic\", \"com.ventismedia.android.mediamonkeypro\", \"com.mjc.mediaplayer\", \"nl.RobinDoe.ShazamTagShortcut\", \"astral.worldsf\", \"com.amazon.mp3\", \"com.smule.magicpiano\", \"com.ezhoop.music\", \"another.music.player\", \"com.soundrop.android\", \"cz.jhg.musiccontrolwidget\", \"com.xellentapps.bollywoodradio\", \"deezer.android.app\", \"com.homi3kh.chartix\", \"com.rdio.oi.android.ui\", \"com.bestringtonesapps.popularringtones\", \"com.jrtstudio.music\", \"com.h6ah4i.android.music_visualizer2\", \"mp3.music.player.us\", \"com.bollywoodmusic.songs\", \"com.bti.myPiano\", \"radio.android.net\", \"com.uberdroidstudio.ubermusic.classicskin\", \"com.cloudninestudios.topmusiccharts\", \"media.mp3.mp3player\", \"com.voiche.lyricsaddon\", \"com.shazam.android\", \"com.schematiclabs.soundtracking\", \"appmyPhone.timeDomain\", \"com.ventismedia.android.mediamonkeybeta\", \"com.lyansoft.music_visualizer\", \"mobi.pixi.music.player.yellow\", \"com.simplecity.amp_pro\", \"com.tbig.playerprotrial\", \"com.saavn.android\", \"com.gaana.kishorekumarhitsongs\", \"com.google.android.music\", \"com.bestringtonesapps.threedsoundsandringtones\", \"media.audioplayer.musicplayer\", \"com.andrwq.recorder\", \"com.studiosol.palcomp3\", \"com.psperl.projectM\", \"com.tbig.playerpro\", \"net.uloops.android\", \"com.maxmpz.audioplayer\", \"com.pricefull.hanumanchalisa\", \"com.guvera.android\", \"Dhingana+Inc\", \"com.edjing.edjingdjturntable\", \"com.songkick\", \"com.music.djmusic\", \"com.neutroncode.mp\", \"tunein.player\", \"com.hungama.myplay.activity\", \"mp3songs.mp3player.mp3cutter.ringtonemaker\", \"com.bsbportal.music\", \"com.rubycell.perfectguitar\", \"com.atomic.apps.ringtone.cutter\", \"com.qello.handheld\", \"com.randomsoft.flute.music\", \"com.coldbeamgames.bhvisualizerfull\", \"com.musicplayer.music\", \"com.sonyericsson.music\", \"com.caseylane.visualizerpro\", \"com.soulcinder.app\", \"jp.nita.NowPlayingMusicExtension\", \"com.apple.android.music\", \"com.panusmos.drumstudio\", \"com.rubycell.pianisthd\", \"com.anbu.ringtonemaker\", \"com.sec.android.app.music\", \"com.kaamosmobile.lyrics\", \"com.desaxedstudios.bassbooster\", \"com.MarksThinkTank.WaveControl\", \"com.n7mobile.visualizer\", \"com.gaana.oldhindisongs\", \"com.cloudaround_premium\", \"com.jetappfactory.jetaudioplus\", \"com.music.player.mp3player.white\", \"com.clearchannel.iheartradio.controller\", \"com.n7mobile.nplayer\"] ," +
		"\"AppsCatAval\": 1.0," +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\": 0.8," +
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\":0.8," +
		"\"BrowserKeys\": [\"music\", \"mp3 and midi\", \"podcasts\", \"Bollywood\",\"Film_Music\",\"Music\",\"Music_and_Audio\",\"Music\",\"AudiomAudio Clips\",\"Entertainment\"],"+
		"\"LocationKeys\": [[\"arts_entertainment\",\"Music Venue\"],[\"arts_entertainment\", \"Concert Hall\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5],"+
		"\"AppUsage\":[\"Music\",\"Music & Audio\"], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.08, 0.6],[0.10, 0.75],[0.15, 1.0]], " +
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\": []}",
		
		// 3.TechLover
		"{\"InterestCat\": [\"TechLover\"]," +
		"\"LocationWeightage\": 0.7," +
		"\"AppWeightage\":1.0,"+
		"\"BrowserWeightage\": 0.8,"+
		"\"AppsCatA\":[\"com.aol.mobile.engadget\", \"com.mobilesrepublic.appygeek\", \"com.mobilesrepublic.appygeektablet\", \"com.ndtv.gadgets\", \"com.velosmobile.tribble\", \"com.aol.mobile.techcrunch\", \"com.gtp.nextlauncher.liverpaper.superliverpaper.technology\", \"com.apptuners.phonegenie\", \"com.treemolabs.apps.cnet\", \"com.ted.android\", \"gov.nasa\","+
		" \"com.com2us.defensetechnica.normal.freefull.google.global.android.common\", \"cgeo.geocaching\", \"org.connectbot\", \"com.google.android.apps.unveil\", \"com.twentythreedivide.hsw\", \"com.drippler.android.updates\", \"com.revision3.android.show.hak5\","+
		"\"com.treemolabs.apps.cnet\",\"com.PhysOrg.RssLiteFull\",\"fr.flavi1.adblockfree\",\"com.androidauthority\",\"com.teamviewer.teamviewer.market.mobile\",\"org.pocketworkstation.pckeyboard\",\"com.trans_code.android.droidscanlite\",\"com.app.inews\",\"com.redphx.deviceid\",\"Geek News Now\",\"com.quoord.tapatalkxda.activity\",\"com.gbmsoftware.gremotepro2\"]," +
		"\"AppsCatAval\": 1.0, " +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\":0.8," +
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\":0.8," +
		"\"BrowserKeys\": [\"space technology\",\"technology and computing\", \"Cameras_and_Camcorders\",\"Cloud_Computing\",\"Component_Frameworks\",\"Components\",\"Computers\",\"Computers_and_Internet\",\"Databases\",\"Digital\",\"Domain_Names\",\"mail\",\"Embedded\",\"Equipment\",\"Ethernet\",\"File_Sharing\",\"Freeware\",\"Graphic_Design\",\"Groupware\",\"Hitachi\",\"Hosting\",\"Internet\",\"Project_Hosting\",\"Proxy Avoidance\",\"Proxying_and_Filtering\",\"Simulation\",\"Substation_and_Transmission\",\"Tablet_PCs\",\"Two-Way_Radio\",\"Web_Design_and_Development\",\"Wireless\",\"Wireless_Data\",\"Technology\",\"Software\",\"Automotive\",\"Internet\",\"Programming\",\"Electronics_and_Electrical\",\"Magazines_and_E-zines\",\"Software\",\"Internet\",\"Telecommunications\",\"Data_Communications\",\"Internet\",\"Software\",\"Technology\",\"Open_Source\",\"Software\",\"Electronics_and_Electrical\",\"Telecommunications\",\"Internet\",\"Mobile_Computing\",\"Computer_Science\",\"Internet\",\"Computers_and_Internet\",\"Wireless\",\"Aerospace_and_Defense\",\"Technology\",\"Web Ads\",\"Systems\",\"Companies\",\"Kids_and_Teens\",\"Magazines_and_E-zines\",\"Business\",\"Business_and_Economy\",\"Autos_and_Vehicles\",\"Telecommunications\",\"Email\",\"Information_Technology\",\"Computers\",\"Programming\",\"Data_Formats\",\"Technology\",\"File Storage\"], "+
		"\"LocationKeys\": [[\"arts_entertainment\",\"Sciene Museum\"],[\"professional_otherplaces\",\"Tech Startup\"],[\"shop_service\", \"IT services\"], [\"outdoors_recreation\", \"science lookout\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\": [[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4, " +
		"\"SMSKeys\":[\"Computer Repair & Services\", \"Internet Service Providers\"]}",
		      
		// 4. Traveller
		"{\"InterestCat\": [\"Traveller\"]," +
		"\"LocationWeightage\": 1.0,"+
		"\"AppWeightage\": 0.8," +
		"\"BrowserWeightage\": 0.7," +
		"\"AppsCatA\":[\"com.railyatri.in.mobile\", \"au.gov.smartraveller\", \"com.newagesmb.backpackr\", \"in.redbus.android\", \"com.google.android.apps.maps\", \"com.trivago\", \"com.quickprogrammer.pnrtrackerpro\", \"com.mobiata.flighttrack.five\", \"com.worldmate\", \"com.irctc.main\", \"uk.co.mxdata.parismetro\", \"com.theentertainerme.entertainer\", \"com.andromo.dev451694.app451872\", \"com.mobond.mindicator\", \"net.skyscanner.android.main\", \"com.citymapper.app.release\", \"com.ubercab\", \"com.imageit.lite\", \"com.couchsurfing.mobile.android\", \"com.limnet.napavalley\", \"com.gappsolutions.ticketbookingandrecharge\", \"com.hipmunk.android\", \"com.keyideas.indianrailways\", \"com.multidots.ahmedabadautometer\", \"in.goindigo.android\", \"com.justdial.search\", \"com.oyo.consumer\", \"com.google.android.apps.unveil\", \"com.LiveIndianTrainStatus\", \"cz.aponia.bor3.offlinemaps\", \"com.iqapps.mobile.tripjournallite\", \"net.mobindustry.neshville\", \"com.indianrailway\", \"com.kayak.android\", \"com.monitise.mea.vetravel\", \"com.tripoto\", \"com.nixsolutions.upack\", \"in.gov.cbec.indiancustoms_guidetotravellers\", \"com.mvision.easytrain\", \"com.triposo.droidguide.world\", \"com.here.app.maps\", \"in.erail.m\", \"com.rahul.utility.indianrail\", \"com.cleartrip.android\", \"com.tourradar.meet\", \"com.expedia.bookings\", \"com.tripit\", \"com.uae.dealsindubai\", \"com.wikitude\", \"com.scoutmob.ile\", \"com.appsforall.duaalsafar\", \"com.beanhunter\", \"com.ulmon.android.citymaps2go\", \"com.sasyabook.runningtrainstatus\", \"cz.aponia.bor3\", \"com.vl.spicejet\", \"com.comuto\", \"com.goibibo\", \"com.tripwolf\", \"com.panzer.travellingconnect\", \"com.efinite.pnrstatus\", \"com.traveloka.android\", \"com.hoteltonight.android.prod\", \"com.sleepcoach.jetlagrooster\", \"com.IRCTCRailBookingOnline.app\", \"com.xe.currency\", \"com.globalmotion.everytrail\", \"com.t7.busmap\", \"com.YRH.PackPoint\", \"com.tweakersoft.aroundme\", \"com.fundoapps.gpsmappaid\", \"gov.dhs.tsa.mytsa\", \"com.jetairways\", \"com.splitter.trip\", \"com.tourbar\", \"com.airbnb.android\", \"com.audioguidia.worldexplorer\", \"com.gateguruapp.android\", \"com.touristeye\", \"com.mtrip.guides\", \"com.media.satellite.houseoftravel\", \"com.vkslabs.livetrainstatus\", \"com.GetIt\", \"com.inbrodroid.kuoni_travel\", \"org.ametro\", \"com.cris.utsmobile\", \"storytellring.unesco.ot\", \"cris.icms.ntes\", \"com.rail.time\", \"com.jetsmarter.SmartJets\", \"com.sygic.aura\", \"pl.dim.talkphonefrtravelling\", \"com.virtualmaze.drivingroutefinder\", \"de.apprime.musement\", \"com.jordanmx.tippingbird\", \"com.tripadvisor.tripadvisor\", \"com.gpsnav.evo.gps2\", \"com.zoomcar\", \"com.makemytrip\", \"com.ixigo.train.ixitrain\", \"com.akash.medicine\", \"com.animocabrands.google.Travelllers\", \"com.confirmtkt.lite\", \"com.yatra.base\", \"sikhcoalition.FlyRights\", \"com.dotnetideas.packinglist\", \"com.menueph.apps.utility.simpleclothesconverter\", \"com.indiatravel.apps\"]," +
		"\"AppsCatAval\": 0.55," +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\": 0.35," +
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8, "+
	 	"\"BrowserKeys\":[\"travel\", \"travel insurance\", \"train travel\", \"travel guide\", \"Bus\",\"Canada_Revenue_Agency\",\"Chains\",\"Citizenship_and_Immigration\",\"Embassies_and_Consulates\",\"Expatriates\",\"Freight_Forwarding\",\"Guides\",\"Guides_and_Directories\",\"Hotels\",\"Lodging\",\"Taxis\",\"Travel_Agents\",\"Travel_and_Tourism\",\"Travel_Guides\",\"Travel_Services\",\"Travelogues\",\"Water_Parks\",\"Hospitality\",\"Transportation_and_Logistics\",\"Hotels_and_Motels\",\"Transportation_and_Logistics\",\"Lodging\",\"Travel\",\"Transportation\",\"Theme_Parks\",\"Travel_and_Tourism\",\"Transportation\",\"Transportation_and_Logistics\",\"Nederlands\",\"Deutsch\",\"Travel\"], "+ 
		"\"LocationKeys\": [[\"travel_transport\",\"\"],[\"travel_transport\",\"Hotel Pool\"],[\"travel_transport\",\"Resort\"],[\"travel_transport\",\"Tourist Information Center\"],"+
		"[\"travel_transport\",\"Travel Lounge\"],[\"travel_transport\",\"Hotel\"],[\"travel_transport\", \"Motel\"],[\"travel_transport\", \"Airport\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " + 
		"\"CutoffVal\": [0.56], " +
		"\"AppUsage\":[\"Transportation\",\"Travel & Local\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4 ," +
		"\"SMSKeys\":[\"Bus Services For Sangamner\", \"Bus Services For Bhilad\", \"Bus Services For Amaravati\", \"Bus Services For Jaipur\", \"Bus Services\", \"Bus Services For Sagwara\", \"Bus Services For Davangere\", \"Volvo Bus Services For Indore\", \"Volvo Bus Services For Bardhaman\", \"Volvo Bus Services For Amritsar\", \"Bus Services For Dharwad\", \"Bus Services For Chennai\", \"Bus Services For Jammu\", \"Bus Services For Mysore\", \"Bus Services For Hebri\", \"Bus Services For Maharashtra\", \"Bus Services For Bhusawal\", \"Volvo Bus Services For Lucknow\", \"Bus Services For Nashik\", \"Volvo Bus Services For Mathura\", \"Bus Services For Hyderabad\", \"Bus Services For Indore\", \"Volvo Bus Services For Bhubaneshwar\", \"5 Star Hotels\", \"Bus Services For Kedarnath\", \"Bus Services For Jamnagar\", \"Bus Services For Ajmer\", \"Volvo Bus Services For Vadodara\", \"Bus Services For Kerala\", \"Bus Services For Banswara\", \"Bus Services For Sangli\", \"Tour Operators\", \"Bus Services For Karad\", \"Bus Services For Mangalore\", \"Bus Services For Nathdwara\", \"Bus Services For Rajkot\", \"Volvo Bus Services For Asansol\", \"Bus Services For Sawantwadi\", \"Bus Services For Malwan\", \"Tourist Attraction\", \"Tour Operators For Bangalore\", \"Bus Services For Latur\", \"Bus Services For Aurangabad\", \"Bus Services For Pune\", \"Bus Services For Amreli\", \"Bus Services For Nainital\", \"Volvo Bus Services For Dehradun\", \"Travel Agents\", \"Bus Services For Jodhpur\", \"Bus Services For Nanded\", \"Bus Services For Ashtvinayak\", \"Internet Websites For Hotels\", \"Bus Services For Ooty\", \"Volvo Bus Services For Bokaro\", \"Hotel Reservations\", \"Tour Operators For Mumbai\", \"Bus Services For Kudal\", \"Volvo Bus Services For Kanpur\", \"Volvo Bus Services For Bareilly\", \"Volvo Bus Services For Bhatinda\", \"Volvo Bus Services For Ludhiana\", \"Tour Operators For Chandigarh\", \"Volvo Bus Services For Mumbai\", \"3 Star Hotels\", \"Bus Services For Gujarat\", \"Bus Services For Satara\", \"Bus Services For Mahableshwar\", \"Volvo Bus Services For Chandigarh\", \"Hotel Reservations For Manali\", \"Volvo Bus Services For Goa\", \"Bus Services For Nagpur\", \"Volvo Bus Services For Puri\", \"Online Websites For Railway Ticketing\", \"Tour Operator Hill Station\", \"Bus Services For Hubli\", \"Bus Services For Baroda\", \"Bus Services For Rajasthan\", \"Bus Services For Ganpatipule\", \"Volvo Bus Services For Cuttack\", \"Tour Operators For Mathura\", \"Bus Services For Mahuva\", \"Bus Services For Bhavnagar\", \"Volvo Bus Services For Mussoorie\", \"Bus Services For Jalana\", \"Bus Services For Modasa\", \"Bus Services For Badrinath\", \"Online Websites For Air Ticketing\", \"Bus Services For Rajula\", \"Car Hire\", \"Bus Services For Porbandar\", \"Bus Services For Manali\", \"Domestic Tour Operators\", \"Bus Services For Ichalkaranji\", \"Bus Services For Coimbatore\", \"Volvo Bus Services For Gwalior\", \"Bus Services For Palanpur\", \"Bus Services For Kodaikanal\", \"Bus Services For Chardham\", \"Tour Operators For Goa\", \"Bus Services For Saputara\", \"Bus Services For Belgaum\", \"Volvo Bus Services For Jaipur\", \"Bus Services For Cochin\", \"Tour Operators For Rajasthan\", \"Bus Services For Kolhapur\", \"Hotels\", \"Bus Services For Ambaji\", \"Bus Services For Bidar\", \"Bus Services For Delhi\", \"Bus Services For Ratnagiri\", \"Bus Services For Palitana\", \"Volvo Bus Services For Delhi\", \"Volvo Bus Services For Digha\", \"Bus Services For Matheran\", \"Bus Services For Dhulia\", \"Tour Operators For Agra\", \"Bus Services For Karnataka\", \"Bus Services For Chiplun\", \"Bus Services For Katra\", \"Volvo Bus Services For Haldwani\", \"Bus Services For Ahmedabad\", \"Bus Services For Mussorie\", \"Bus Services For Panchgani\", \"Bus Services For Patan\", \"Luxury Bus On Hire\", \"Bus Services For Bangalore\", \"Volvo Bus Services For Haridwar\", \"Bus Services For Salem\", \"Bus Services For Naidad\", \"Bus Services For Khandala\", \"Bus Services For Bhali\", \"Travel Websites\", \"Bus Services For Bhuj\", \"Volvo Bus Services\", \"Tour Operators For Delhi\", \"Hotel Reservations For Raipur\", \"Bus Services For Mumbai\", \"Bus Services For Calicut\", \"Bus Services For Akola\", \"Bus Services For Miraj\", \"Hotel Reservations For Chandigarh\", \"Bus Services For Bhopal\", \"Bus Services For Gandhidham\", \"Bus Services For Goa\", \"Volvo Bus Services For Siliguri\"]}",
		
		// 5. Sports Lover
		"{\"InterestCat\": [\"SportsLover\"]," +
		"\"LocationWeightage\": 0.9,"+
		"\"AppWeightage\": 0.9," +
		"\"BrowserWeightage\": 0.6," +
		"\"AppsCatA\":[\"atpwta.live\", \"holoduke.soccer_gen\", \"com.bamnetworks.mobile.android.gameday.atbat\", \"com.andromo.dev353832.app334152\", \"com.ibm.events.android.usopen\", \"com.cricbuzz.android\", \"com.espn.fantasy.lm.football\", \"com.microsoft.amp.apps.bingsports\", \"com.gotv.nflgamecenter.us.lite\", \"com.scores365\", \"de.motain.iliga\", \"com.world.wrestling.news\", \"com.performgroup.mobile.copa2015\", \"com.hhgamestar.RacingSpeedCarTan\", \"com.cplcricket\", \"com.msmpl.livsportsphone\", \"com.glu.baseball\", \"com.gocricket\", \"english.premier.live\", \"com.betrates\", \"com.mcentric.mcclient.MyMadrid\", \"com.sportskeeda.topic\", \"com.july.cricinfo\", \"com.nbaimd.gametime.nba2011\", \"com.kokteyl.goal\", \"air.uk.lightmaker.theanda.rules\", \"com.bleacherreport.android.teamstream\", \"com.mcentric.mcclient.FCBWorld\", \"com.freerange360.mpp.GOAL\", \"com.espn.score_center\", \"com.tgnc.tt\", \"com.mobilesrepublic.sportsrep\", \"bbc.mobile.sport.ww\", \"com.shotzoom.Golfplan\", \"pl.sport.live\", \"com.livescore\", \"com.yahoo.mobile.client.android.fantasyfootball\", \"com.tangram3D.AthleticsFree\", \"com.myjk427.copaamerica\", \"com.mah.basketballlockscreen\", \"com.tcm.cricketcompanion.ui\", \"com.foxsports.android\", \"com.tangram3D.Athletics2Free\", \"com.sonyliv\", \"com.vapp.sportcarsimulator\", \"com.isletsystems.android.cricitch.lite\", \"com.espn.espnfantasybaseball\", \"com.cricbuzz.android.vernacular\", \"com.ibm.events.android.wimbledon\", \"com.company.exercisewomen\", \"com.glu.baseball16\", \"com.tgnc.tennistemple\", \"fitness.fitprosport\", \"com.pl.cwc_2015\", \"com.shotzoom.golfshot2\", \"com.livesoccertv\", \"com.pft.starsports.ui\", \"com.robo.ndtv.cricket\", \"com.pft.starsports.football\", \"com.stt.android\", \"com.allappedup.fpl1415\", \"com.fitivity.basketball_moves\", \"com.maherenstein.epl.news\", \"com.pulselive.bcci.android\", \"com.protrade.sportacular\", \"air.WatchESPN\", \"com.ea.fifaultimate_row\", \"com.fivemobile.thescore\", \"com.mu.muclubapp\", \"com.qbedded.TrackBrowser\", \"com.ea.game.easportsufc_row\", \"com.cricketcountry\", \"com.grupozeta.sportes\", \"com.nike.ntc\", \"com.uefa.euro2016\", \"com.yahoo.cricket.ui\"]," +
		"\"AppsCatAval\": 0.55, " +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\": 0.45," +
		"\"AppTopCategory\":[\"sports\"],"+
		"\"AppsTopCatval\": 0.8, "+
	 	"\"BrowserKeys\":[\"sports\",\"football\",\"sports news\",\"mountain biking\",\"ice skating\",\"golf\",\"cricket\",\"surfing and bodyboarding\",\"Cricket\",\"Football\",\"Golf\",\"Hockey\",\"Recreation_and_Sports\",\"Soccer\",\"Tafeltennis\",\"Tennis\",\"Martial_Arts\",\"Sports\"], "+
		"\"LocationKeys\": [[\"outdoors_recreation\",\"Golf Course\"],[\"outdoors_recreation\", \"Tennis Court\"],[\"outdoors_recreation\", \"Soccer Field\"],"+
		"[\"outdoors_recreation\", \"Basketball Court\"],[\"shop_service\",\"Sporting Goods Shop\"],[\"arts_entertainment\",\"Stadium\"],[\"arts_entertainment\",\"Soccer Stadium\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " + 
		"\"CutoffVal\": [0.56], " +
		"\"AppUsage\":[\"Sports\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4 ," +
		"\"SMSKeys\":[\"Sports Goods Dealers\", \"Sports Goods Wholesalers \", \"Sportswear Retailers\"]}",
		      
		// 6. FITNESS LOVER
		"{\"InterestCat\": [\"HealthConscious\",\"FitnessFreak\"]," +
		"\"LocationWeightage\": 0.90," +
		"\"AppWeightage\": 0.80," +
		"\"BrowserWeightage\": 0.6," +
		"\"AppsCatA\":[\"com.zumba.commerce.android\", \"com.std.fitness.point\", \"com.vadlabs.trainer\", \"softin.my.fast.fitness\", \"net.p4p.absen\", \"com.davor.thirtydayfit\", \"si.modula.android.instantheartrate\", \"com.omh.fitness.android.activity\", \"com.minhphan.android.seven\", \"com.eightfit.app\", \"com.aarlock.blood.group.calculator.prank\", \"com.rileystone.Womenfitness\", \"com.hamzaus.hgtconverteren\", \"com.tinymission.dailyworkoutsfree\", \"com.celiaccess.android\", \"fitness.totalworkout.totalworkoutfitness\", \"com.nike.plusgps\", \"ua.yyunikov.fc\", \"com.insplisity.ultimatefullbodyworkouts\", \"softin.ny.women.fitness.miss.bikini\", \"com.northpark.situps\", \"com.teerstudios.abschallenge\", \"com.northpark.drinkwater\", \"lv.applyit.face.fitnes.woman\", \"de.menshealth.personaltrainer\", \"betacode.body.building.workout.app.free\", \"com.fitnesskeeper.runkeeper.pro\", \"com.gymtrainer\", \"com.yoga.pro.google.paid\", \"com.sec.android.app.shealth\", \"com.freeletics.lite\", \"com.stt.android\", \"com.beneficialapp.en.brazilianbutt\", \"com.omh.fitness.hindi.android.activity\", \"com.treatment.ayurvedictipsinhindi\", \"digifit.virtuagym.client.android\", \"com.mobilicos.easyworkoutsforwoman\", \"com.har.dardka\", \"com.nimaxy.fitnessmusicworkoutapp\", \"net.greenmangos.HealthyFoodChart\", \"com.egenius.app\", \"com.skimble.fitnessflow.pro\", \"com.wahoofitness.fitness\", \"com.northpark.pushups\", \"tglenn.android.fitnesscalc\", \"com.polymorphicstudios.dumbbellfitness\", \"com.MikeTheAndroidFarmer.QuotesFitness\", \"com.skimble.workouts\", \"com.fooducate.nutritionapp\", \"com.msmapp.bloodsugartestpro\", \"com.google.android.maps.mytracks\", \"com.fourtechnologies.mynetdiary.ad\", \"air.com.KalromSystems.BestAbsFitness\", \"workout.progression.lite\", \"com.runtastic.android.sixpack.lite\", \"com.sharper.yoga\", \"com.dailyyoga.inc\", \"com.desertstrom.recipebook.indianbook\", \"com.skyhealth.fitnessbuddyandroidfree\", \"com.fitbit.FitbitMobile\", \"com.biostatusfit.www\", \"com.donets.dietplan\", \"fitness.fitprosport\", \"com.zalebox.weight.loss.healthy.foods\", \"com.eonsoft.FitnessDiaryV2\", \"com.polymorphicstudios.stretchfitness\", \"com.fitnow.loseit\", \"com.home.fitness\", \"sworkitapp.sworkit.com\", \"com.diabetesfitness\", \"com.foodlve.healthyfl\", \"yogasana.tips.health.hindi\", \"com.jnj.sevenminuteworkout\", \"com.wearablelab.fitnessmate\", \"co.thefabulous.app\", \"com.andromo.dev136619.app203387\", \"com.runtastic.android.pushup.pro\", \"com.xiaomi.hm.health\", \"com.amilink.hers.specials\", \"com.practo.fabric\", \"com.msmapp.bloodsugartest\", \"air.com.KalromSystems.BestButtFitness\", \"com.kaylaitsines.sweatwithkayla\", \"com.riatech.healthyrecipes\", \"cc.pacer.androidapp\", \"com.popularapp.sevenmins\", \"appinventor.ai_nels0n0s0ri0.MiRutina\", \"com.corp.wade.fitness_pal\", \"com.pixoplay.gymcoach\", \"com.sally.yoga4weightloss\", \"com.docsuggest.android\", \"com.bodyweight.fitness.free\", \"com.panagola.app.om\", \"com.popularapp.thirtydayfitnesschallenge\", \"com.bodybuilding.mobile\", \"com.gamebaby.dietplanweightloss7days\", \"com.tr3x.workouttrainer\", \"com.happydev.challenge\", \"com.skimble.fitnessflow.lite\", \"com.body.building\", \"com.endomondo.android\", \"com.Ghajua.hluIl\", \"je.fit\", \"com.pumpone.fitnessbuilder\", \"com.netpulse.mobile.chuzefitness\", \"com.amilink.musclefitnessspecials\", \"com.myfitnesspal.android\", \"tools.bmirechner\", \"com.loox.android\", \"com.taftaf.topbodyfitness\", \"com.runtastic.android.pro2\", \"gymtrainer.turnhalleacademiagimnasiodyimspor.fitnessworkouts.bestfree\", \"ru.adhocapp.gymapp\", \"com.nike.ntc\", \"air.com.bio2imaging.FitnessCheckup\", \"com.mapmyfitness.android2\", \"com.polymorphicstudios.dumbbellfitnesslite\", \"com.fitness.challenges\", \"com.tinymission.dailybuttworkoutfree\", \"com.fitnesschallenge.gymworkout\", \"com.fitness.fitnessroutines2\", \"com.runtastic.android\", \"de.basti12354.bikinibodyfree\", \"com.northpark.squats\", \"com.varni.yogasanainhindi\", \"com.phoenix.caloriecalculator\", \"com.playsimple.fitnessapp\", \"com.vyomocp\", \"com.creator.fitnessblender\", \"com.google.android.apps.fitness\", \"com.ookapi.sencare\", \"com.fitness.calculator\", \"com.homefitness\", \"com.fitapp\", \"com.caynax.a6w\", \"com.andromo.dev89374.app307979\", \"com.healthandfitness.womensfitness.lite\", \"com.bluecorner.totalgym\", \"net.p4p.chest\", \"com.tayu.tau.pedometer\", \"com.Bodybuilding.Fitness.Workouts\", \"air.com.KalromSystems.BestArmsFitness\", \"com.andruids.yoga\", \"com.ejercicioscaseros\", \"com.popularapp.periodcalendar\", \"jp.ne.hardyinfinity.bluelightfilter.free\", \"com.bluecorner.totalgympro\", \"com.sdc.activefitness\", \"air.com.KalromSystems.WomenWorkout\", \"com.ikdong.weight\"]," +
		"\"AppsCatAval\": 0.49, " +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\": 0.4, "+
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8, "+
	 	"\"BrowserKeys\": [\"health and fitness\", \"bottled water\",\"mountain biking\",\"tanning\",\"health insurance\",\"ice skating\",\"spas\",\"hygiene and toiletries\",\"grains and pasta\",\"exercise\",\"swimwear\",\"health and lowfat cooking\",\"running and jogging\",\"weight loss\", \"Ayurveda\",\"Drugs_and_Medications\",\"Immune_Disorders\",\"Nutrients\",\"Nutrition\",\"Weight_Loss\",\"Yoga\",\"Martial_Arts\",\"Healthcare\",\"Weight_Loss\",\"Pharmacy\",\"Healthcare\",\"Mental_Health\",\"Nutrition\",\"Mental_Health\",\"Health\", \"Fitness\"],"+
		"\"LocationKeys\": [[\"shop_service\",\"Health Food Store\"],[\"shop_service\",\"Organic Grocery\"],[\"shop_service\",\"Gym / Fitness Center\"],[\"shop_service\",\"Gym Pool\"],[\"college_university\", \"College Gym\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.50,0.80], " +
		"\"AppUsage\":[\"Health & Fitness\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " + 
		"\"SMSInterest\": 0.4,"+
		"\"SMSKeys\":[\"Oncologist Surgeon Doctors\", \"Maternity Hospitals\", \"Gastroenterologists\", \"Endocrinologists\", \"Ophthalmologists\", \"Oncologists\", \"Cardiologists\", \"Urologist Doctors\", \"ENT Doctors\", \"Rheumatologist Doctors\", \"Breast Specialist Doctors\", \"Radiologists\", \"Cardiac Surgeon Doctors\", \"Psychiatrists\", \"Thoracic Surgeon Doctors\", \"Neurosurgeons\", \"Neurologists\", \"General Physician Doctors\", \"Cosmetic Surgeon Doctors\", \"Nephrologists\", \"Dermatologists\", \"Private Hospitals\", \"Cardiac Hospitals\", \"Dentists\", \"General Surgeon Doctors\", \"Orthopaedic Surgeons\", \"Neonatologist Doctors\", \"Multispeciality Hospitals\", \"Paediatricians\", \"Ambulance Services\", \"Minimally Invasive Surgeon Doctors\", \"Paediatric Surgeon Doctors\", \"Dental Hospitals\", \"Hospitals\", \"Gynaecologist & Obstetrician Doctors\"]}",
		      
		// 7 .Religious 
		"{\"InterestCat\": [\"Religious\"]," +
		"\"LocationWeightage\": 1.0," +
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.6,"+
		"\"AppsCatA\":[\"com.vit.AartiSangrah\", \"com.sachi.chalisa_sangrah_hindi.AOTXBBXVTFVJLFSL\", \"com.sirma.mobile.bible.android\", \"com.just1word.bible1\", \"com.csnmedia.android.bg\", \"com.mantisbible.mbs\", \"com.sachi.shrimad_bhagavad_gita_in_hindi.AOTZADJWMPGTBMD\", \"com.shivay.SBGitaHi4\", \"com.quran.labs.androidquran\", \"com.guidedways.iQuran\", \"com.jamieford.android.quranindonesia\", \"com.chaks.quran\", \"com.qurankarim.urdu\", \"com.salaamsoftware.qurandrive\", \"com.parkerwood.readquran.offline\", \"com.isysway.free.alquran\", \"com.qurankarim.malay\", \"br.biblia\", \"com.jamieford.android.bibliaenespanol\", \"com.threedos.shrigurugranthfree\", \"akshat.aabaaas\", \"com.shivay.ShriHanumanHi4\", \"com.spiritual.hanuman\", \"com.at.hbb\", \"com.appsinnovative.sundarkand\", \"com.sundarakanda.ncpl\", \"com.mgw.ramayana\", \"com.spiritual.ramayana\", \"com.agilismobility.quranenglish\", \"tv.quran.hafs.AOTSWHKPCJFVFZD\", \"com.bmt\", \"com.hmobile.quotesbuddha\",\"gautama.buddha\",\"com.faithcomesbyhearing.android.bibleis\",\"com.solvus_lab.android.BibleEN_kjv\",\"biblereader.olivetree\",\"com.biblediscovery\",\"com.jaemin.kbible\",\"com.softcraft.englishbible\",\"com.khushwant.sikhworld\",\"tfilon.tfilon\",\"bys.widgets.srihanuman\",\"com.gaana.hindibhajan\",\"com.sundarkandcafeinks\",\"com.mappso.sunderkand\",\"com.reverbnation.artistapp.i1168790\",\"com.pakquran\",\"mydotdev.quranurdu2\",\"com.hmobile.quotesbuddha\"]," +
		"\"AppsCatAval\": 1.0, " +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\": 0.8, " +
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8, " +
		"\"BrowserKeys\":[\"buddhism\",\"catholicism\",\"festival\",\"christianity\",\"islam\",\"hinduism\", "+
		"\"Buddhism\",\"Christianity\",\"Divination\",\"Hinduism\",\"Mysticism\",\"Sikhism\",\"Taoism\",\"Venkateshwara_Temple\",\"Religion_and_Spirituality\",\"Astronomy\"], " +
		"\"LocationKeys\": [[\"professional_otherplaces\",\"Church\"],[\"professional_otherplaces\",\"Temple\"],[\"outdoors_recreation\", \"Cemetery\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4 ," +
		"\"SMSKeys\":[\"Temples\"]}",
		      
	  // 8.PhotoLover
		"{\"InterestCat\": [\"PhotographyLover\"]," +
		"\"LocationWeightage\": 0.5," +
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.6,"+
		"\"AppsCatA\":[\"com.instagram.android\", \"com.niksoftware.snapseed\", \"com.fueled.afterlight\", \"com.amazon.clouddrive.photos\", \"com.kvadgroup.photostudio\",\"com.vsco.cam\",\"com.jessdev.hdcameras\",\"com.magnificentbutterfly.hipstamatic\",\"com.ratana.sunsurveyorlite\",\"mobi.lightfx.editor\",\"com.baseapp.eyeem\",\"com.advasoft.touchretouchfree\",\"com.adobe.psmobile\",\"com.gofa.procamera\",\"com.ejmchuanju.mexturesviewer\",\"com.ejmchuanju.fragmentviewer\",\"com.jessdev.hdcameras\",\"com.vtcreator.android360\",\"jds.dofcalc\",\"model.release.master\",\"com.dq.fotometro\",\"com.rivolu.lighttrac\",\"com.dreamix.albumapp\",\"com.aimenrg.dof\",\"com.eyeappsllc.prohdr\",\"com.commsource.beautyplus\", \"com.google.android.apps.photos\", \"com.picsart.studio\", \"com.km.topphotobackgrounds\", \"com.outthinking.photo\", \"com.zentertain.photoeditor\", \"com.venticake.retrica\", \"com.zentertain.photocollage\", \"com.fortunetechlab.photo.grid.shape.collage\", \"com.roidapp.photogrid\", \"com.km.photo.mixer\", \"com.joeware.android.gpulumera\", \"com.adobe.psmobile\", \"com.cyberlink.youperfect\", \"frames.techtouch.hordingframe\", \"vStudio.Android.Camera360\", \"com.cyberlink.youcammakeup\", \"com.seasoft.frame.photocollageart\", \"com.aviary.android.feather\", \"com.outthinking.imageblur\", \"com.pixlr.express\", \"com.instagram.layout\", \"com.photo.stitch.collage.creater\", \"com.smartworld.photof\", \"com.km.cutpaste.util\", \"com.km.ghostcamera\", \"photo.android.hd.camera\", \"com.appbasic.changephotobackground\", \"com.km.waterfallcollage\", \"com.photofunia.android\", \"com.llapps.mirrorphoto\", \"com.kvadgroup.photostudio\", \"com.linecorp.b612.android\", \"com.km.famouscollages\", \"com.lyrebirdstudio.mirror\", \"com.ss.cf\", \"com.niksoftware.snapseed\", \"com.cyworld.camera\", \"com.smartworld.photoframe\", \"com.shivashivam.photobgchanger\"]," +
		"\"AppsCatAval\": 1.0, " +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\": 0.8,"+
		"\"AppsCatBval\": 0.8, " +
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8, " +
	 	"\"BrowserKeys\":[\"camcorders\",\"photography\",\"cameras\", \"Cameras_and_Camcorders\",\"Photography\"], " +
		"\"LocationKeys\": [[\"shop_service\",\"Photography Lab\"],[\"shop_service\",\"Camera Store\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[\"Photography\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.15, 1.0]], " +
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\":[]}",
		      
		 // 9.Pet Lover
		"{\"InterestCat\": [\"PetLover\"]," +
		"\"LocationWeightage\": 1.0," +
		"\"AppWeightage\": 0.9," +
		"\"BrowserWeightage\": 0.7," +
		"\"AppsCatA\":[\"com.sbardyuk.dogphotos\", \"com.frismos.android.game.petgame\", \"ru.petshop.app\", \"com.wagbond\", \"com.purina.petometer\", \"com.mnfch.LazyPandaLiveWallpapers\", \"com.wks.matchpets\", \"com.iconicappsandgames.kidspetgame\", \"com.lastmile.baby.elephants\", \"com.solomo.petlovers\", \"com.vitalgames.derby.real.horsejunglerun\", \"com.babyloveslearning.db\", \"com.appmakr.app350122\", \"com.libiitech.petbeautysalon\", \"hadoukenstudio.com.youpet\", \"com.aplication.dogtranslate\", \"com.chicco21.petsloverchat\", \"com.goodbarber.petpet\", \"com.km.sounds.dogteaser\", \"com.mediafly.android.video.espetstv\", \"urbanbluetech.panda.live.wallpaper\", \"in.flatmate\", \"com.zeesoftware.ncof\", \"me.jive.petfirstaid\", \"com.virtuallover.pets.virtualpetsgames.myvirtualdog\", \"com.Soifa.Pet.Lover.dress.up.games\", \"com.PetHouseDesignIdea.bakasdo\", \"com.montysmagic.DogTraining\", \"com.andromo.dev89388.app90842\", \"com.playstation.petsapp\", \"com.petsparkle.petsapp\", \"com.uberwares.pupsnpets\", \"com.playsys.kittyrescratch\", \"com.petsgear\", \"se.nabo.dogtracks\", \"com.app_purrfectsingapore.layout\", \"com.ibullstudio.puppydress\", \"com.narvii.amino.x1\", \"com.appsolution.sepya\", \"com.secureapet.core\", \"com.petflx.mobileapp\", \"com.teamlava.petshop\", \"com.jgs.puzzle.bubble.bird.sooter.free\", \"com.mnfch.LazyKittenLiveWallpaper\", \"com.photoup.photoup18\", \"com.petipal.join\", \"com.vet2pet.aid220599\", \"com.classic.cute.cats.social\", \"com.kidsfunplus.my.little.pet.friend\", \"com.wallpapers.hd.animals.puppy.images\", \"com.hg.pet.nose.doctor\", \"com.app4girl.aliciapethopistal\", \"dk.zenrockers.hundeskove\", \"com.wa.webanimales.app\", \"com.wmp.junglewildhorsesimulator\", \"air.justgirlgames.FancyBedroomDecoration\", \"com.ideawire.petsie.dogbreeds\", \"com.mnfch.CuteHamsterLiveWallpaper\", \"ta.namethatdog\", \"com.bearhugmedia.android_petsalon\", \"com.appelit.hamsters\", \"com.palmtrends.petsland_dog\", \"com.politainment.android.fido\", \"com.allpetbrasil.allpet\", \"com.PerfectDog\", \"br.com.petlove.petlove\", \"com.peta.android\", \"com.petfinder.andykoh\", \"com.vitalgames.simulator.wildwolfrun\", \"com.dogalize\", \"com.magzter.clubpetsmagazine\", \"de.kannegiesser.scappmi\", \"com.getpuggedup.AngryPugs\", \"com.petwidget.android\", \"air.Dressup_My_Cute_Dog\", \"com.ibullstudio.petdress\", \"com.easything.hp\", \"urbanbluetech.stalker.cat.live.wallpaper\", \"com.tainapps.dogcaten\", \"com.makarska.beaches\"]," +
		"\"AppsCatAval\": 1.0, " +
		"\"AppsCatB\":[],"+
		"\"AppsCatBval\": 0.8, "+ 
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8, " +
	 	"\"BrowserKeys\":[\"pets\", \"Dogs\",\"Pets\",\"Pets_and_Animals\"], "+
		"\"LocationKeys\": [[\"professional_otherplaces\", \"Animal Shelter\"],[\"outdoors_recreation\",\"Dog Run\"], [\"professional_otherplaces\",\"Veterinarian\"], [\"shop_service\",\"Pet Store\"],"+
		"[\"shop_service\",\"Pet Service\"]], " +
		"\"UniqueDatesRange\": [6,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\": []}",
		      
		// 10.Shoppers
		"{\"InterestCat\": [\"Shopper\",\"Shopaholic\"]," +
		"\"LocationWeightage\": 1.0," +
		"\"AppWeightage\": 0.9," +
		"\"BrowserWeightage\": 0.5," +
		"\"AppsCatA\":[\"com.asos.app\", \"com.rediff.android.shopping\", \"com.banggood.client\", \"com.l\", \"com.naaptol.NaaptolMobileApp\", \"com.famba.Blocket\", \"com.urbanladder.catalog\", \"com.amazon.windowshop\", \"in.coupondunia.androidapp\", \"com.amazon.anow\", \"com.app.buyhatke\", \"com.amazon.mShop.android\", \"com.snapdeal.main\", \"com.peppertap.app\", \"com.contextlogic.wish\", \"com.bigbasket.mobileapp\", \"com.olx.southasia\", \"com.rarewire.forever21\", \"com.andromo.dev276588.app308783\", \"com.shopping\", \"com.zzkko\", \"com.cartrade.car\", \"com.tradus\", \"com.dhgate.buyer\", \"com.alibaba.intl.android.apps.poseidon\", \"in.freebapp\", \"com.healthkart.healthkart\", \"com.oxigen.oxigenwallet\", \"com.gameloft.android.ANMP.GloftPEHM\", \"net.giosis.shopping.sg\", \"com.apps.shoppingUSA24\", \"com.justdial.search\", \"com.teamlava.restaurantstory41\", \"com.contextlogic.geek\", \"com.fabfurnish.android\", \"com.kissta.shopping\", \"ch.publisheria.bring\", \"com.myntra.android\", \"com.zalora.android\", \"com.shopping.limeroad\", \"com.matdroiddevelopers.onlineshopping\", \"com.myairtelapp\", \"com.localoye.mobileapp\", \"in.droom\", \"com.shpock.android\", \"your.CouponFinder.CouponFinder\", \"com.junglee.app\", \"com.homeshop18.activity\", \"com.quikr\", \"china.price.comparison\", \"com.contextlogic.home\", \"com.MySmartPrice.MySmartPrice\", \"com.etsy.android\", \"com.inditex.zara\", \"com.contextlogic.cute\", \"com.all.in.one.android\", \"com.groupon\", \"com.melesta.coffeeshop\", \"net.one97.paytm\", \"com.grofers.customerapp\", \"com.lenskart.app\", \"com.polyvore\", \"com.olx.olx\", \"com.freecharge.android\", \"com.voonik.android\", \"aitsky.com.QuickPaypalCash\", \"com.yepme\", \"com.shopclues\", \"com.miniinthebox.android\", \"com.zopperapp\", \"com.smartprix.main\", \"in.swiggy.android\", \"com.cloudcade.shopheroes\", \"com.bidorbuy.app\", \"com.google.zxing.client.android\", \"com.robemall.zovi\", \"com.flipkart.android\", \"com.girnarsoft.cardekho\", \"com.jabong.android\", \"com.honestwalker.KanCart.DinoDirect.activity\", \"com.flutterbee.tinyowl\", \"com.wanelo.android\", \"com.app.pepperfry\", \"com.GetIt\", \"com.ocito.laredoute\", \"com.lazada.android\", \"com.bewakoof.bewakoof\", \"com.ebay.mobile\", \"com.craftsvilla.app\", \"in.amazon.mShop.android.shopping\", \"com.gameimax.kidsshopping\", \"com.epro.dx\", \"in.ireff.android\", \"com.mndroid.shoppingworld\", \"mobi.croma.app\", \"com.alibaba.aliexpresshd\", \"thecouponsapp.coupon\", \"com.riverisland.android\"]," +
		"\"AppsCatAval\": 0.50, " +
		"\"AppsCatB\":[\"net.one97.paytm\"]," +
		"\"AppsCatBval\": 0.4, "+
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8, "+
	 	"\"BrowserKeys\":[\"shopping\",\"style and fashion\",\"Retailers\",\"smart phones\",\"lcd tvs\", \"Clothing\",\"Footwear\",\"Major_Retailers\",\"T-Shirts\",\"Clothing\",\"Shopping\"], "+
		"\"LocationKeys\": [[\"shop_service\",\"Bike Shop\"],[\"shop_service\",\"Cosmetics Shop\"],[\"shop_service\",\"Boutique\"],[\"shop_service\",\"Sporting Goods Shop\"],"+
		"[\"shop_service\",\"Furniture / Home Store\"],[\"shop_service\",\"Hardware Store\"],[\"shop_service\",\"Supermarket\"],[\"shop_service\",\"Convenience Store\"],"+
		"[\"shop_service\",\"Men\\\"s Store\"],[\"shop_service\",\"Miscellaneous Shop\"],[\"shop_service\",\"Nail Salon\"],"+
		"[\"shop_service\",\"Clothing Store\"],[\"shop_service\",\"Gift Shop\"],[\"shop_service\",\"Shoe Store\"],[\"shop_service\",\"Women\\\"s Store\"],[\"shop_service\",\"Market\"],[\"shop_service\",\"Grocery Store\"],[\"shop_service\",\"Camera Store\"]], " +
		"\"UniqueDatesRange\": [20,15,10,5]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.6,0.4], " +
		"\"AppLimit\": 5, " + 
		"\"CutoffVal\": [0.51, 0.85], " +
		"\"AppUsage\":[\"Shopping\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], "+
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000],"+
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4 ," +
		"\"SMSKeys\":[\"Juicer Mixer Grinder Dealers\", \"Pressure Cooker Dealers\", \"Electric Iron Dealers\", \"Pop UP Toaster Dealers-Prestige\", \"Non Stick Cookware Dealers\", \"Non Stick Kitchenware Dealers\", \"Non Stick Coating\", \"Microwave Oven Dealers\", \"Gas Stove Dealers-Prestige\", \"Corporate Companies For Departmental Stores\", \"Crockery Dealers\", \"Mobile Phone Accessory Dealers\", \"Car Speaker Dealers\", \"Audio Speaker Dealers\", \"Plate Dealers\", \"Shopping Centres\", \"Wet Grinder Dealers\", \"Pressure Pan-Prestige\", \"Internet Companies\", \"Online Shopping Websites\", \"Head Phone Dealers\", \"Electric Iron Dealers-Prestige\", \"Non Stick Cookware-Prestige Dealer\", \"Internet Websites For Shopping Carts\", \"Tawa Non Stick-Prestige\", \"Electric Chimney Dealers-Prestige\", \"Induction Cooker Dealers\", \"Wet Grinder Dealers-Santha\", \"Non Stick Cookware Dealers-Prestige\", \"Steam Iron Dealers\", \"Power Bank Dealers\", \"Toaster Dealers\", \"Computer Mouse Dealers\", \"Corporate Companies\", \"Oven Toaster Grill Dealers-Prestige\", \"Water Purifier Dealers\", \"Gas Stove Dealers\", \"Hand Blender Dealers-Prestige\", \"Roti Maker Dealers-Prestige\", \"Pressure Cooker Dealers-Prestige\", \"Mixer Grinder Dealers\", \"Cooker Automatic\", \"Utensil Dealers\", \"Electric Kettle Dealers-Prestige\", \"Four Burner Gas Stove Dealers\", \"Induction Cooker Dealers-Prestige\", \"Mobile Phone Simcard Refilling Services\", \"Camera Accessory Dealers\", \"Sandwich Toaster Dealers\", \"Corporate Companies For Courier Services\", \"Frying Pan Dealers-Prestige\", \"Memory Card Dealers\", \"Ro Water Purifier Dealers\", \"Malls\", \"Home Appliance Dealers-Prestige\", \"Battery Charger Dealers\", \"Oven Toaster Grill Dealers\", \"Juicer Mixer Grinder Dealers-Prestige\", \"Sandwich Toaster Dealers-Prestige\", \"Mobile Phone Cover Dealers\"]}",
		      
		// 11.Gamer
		"{\"InterestCat\": [\"CasualGamer\",\"Gamer\"]," +
		"\"LocationWeightage\": 1.0," +
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.7," +
		"\"AppsCatA\":[\"com.wordsmobile.gunship\", \"com.junglerunnazara.com.junglerun.nordedex\", \"org.cocos2dx.NautilusCricket2014\", \"bubbleshooter.orig\", \"com.globalfun.tj2015.google\", \"com.timuzsolutions.trainsimulator2016\", \"com.gmstdiobus.bsstddrvg3ddrvxdd\", \"com.icegame.fruitlink\", \"com.square_enix.android_googleplay.FFV_GP\", \"kbarrow.brain.games\", \"com.creativemobile.dr4x4\", \"com.lezhi.PromSalon\", \"com.yx.sniper\", \"com.creativemobile.nno\", \"com.rovio.angrybirds\", \"com.renderedideas.jungleadventures\", \"com.square_enix.android_googleplay.subarashikikonosekai_solo\", \"com.timuzsolutions.rollercoastersimulator\", \"com.Atukapps.gtasacheats\", \"com.wordsmobile.grandfightgangsters\", \"xray.ruocco\", \"com.prettysimple.criminalcaseandroid\", \"com.aim.racing\", \"com.tinylabproductions.motocross\", \"com.king.candycrushjellysaga\", \"com.square_enix.android_googleplay.FFVI\", \"com.rovio.baba\", \"com.creativemobile.dragracingbe\", \"com.tinyroar.simcityserverchecker\", \"com.bmmballance\", \"com.threed.bowling\", \"com.scee.psxandroid\", \"com.blizzard.bma\", \"com.gameloft.android.ANMP.GloftKRHM\", \"com.phascinate.minecrafthub\", \"com.icloudzone.AsphaltMoto2\", \"com.gameshastra.krrish3thegame\", \"com.zagmoid.carrom3d\", \"com.alexandru.piano.free\", \"com.elevenbitstudios.anomaly2game\", \"com.storytoys.powerrangers.dinocharge.free.android.googleplay\", \"com.gameloft.android.ANMP.GloftA7HM\", \"com.ea.games.nfs13_row\", \"com.CikletGames.CrazyScooters\", \"com.ea.game.pvzfree_row\", \"com.dm.ssc.wrestling\", \"com.templegame.jungleprincess\", \"com.glu.gunbros2\", \"com.gameloft.android.ANMP.GloftINHM\", \"com.foosegames.pepibike3d\", \"com.eamobile.nfsshift_row_wf\", \"com.ffgames.racingincar\", \"com.ovilex.drivingschool2016\", \"com.gameloft.android.ANMP.GloftRAHM\", \"com.iiapps.portal2soundboard\", \"com.FakeCall2\", \"com.skippy.mountain.sniper.shooting\", \"com.mobile.ign\", \"com.ansangha.drdriving\", \"com.blizzard.wow\", \"com.labexception.motoshooter3d\", \"com.gameloft.android.ANMP.GloftA6HP\", \"com.gameloft.android.ANMP.GloftSXHM\", \"com.g6677.android.nailmr\", \"com.squareenix.hitman.ica\", \"com.i6.FlightSimulatorAirplane3D\", \"com.skgames.trafficrider\", \"com.nullapp.racer.moto3d\", \"com.ea.games.r3_row\", \"com.aberu.gamespotrss\", \"com.eamobile.nfshp_row_wf\", \"com.nekki.shadowfight\", \"com.innovativeGames.archery\", \"com.square_enix.android_googleplay.dq4\", \"at.ner.lepsWorld2\", \"air.WR3DFree\", \"com.unitygames.archangel\", \"com.outfit7.mytalkingtomfree\", \"com.square_enix.android_googleplay.FFIV_GP\", \"com.timuzsolutions.bikeracingmania\", \"com.favoritemedium\", \"com.creativemobile.DragRacing\", \"com.gameloft.android.ANMP.GloftDYHM\", \"com.square_enix.android_googleplay.drake\", \"com.mobilesrepublic.appygamer\", \"com.wawoo.gunshootwar\", \"com.bcseime.bf3stats3\", \"com.indiagames.cricketfever\", \"com.fingersoft.hillclimb\", \"com.mobilityware.solitaire\", \"com.naturalmotion.csrracing\", \"com.imangi.templerun2\", \"com.mobirix.SnakeGame\", \"com.shootbubble.bubbledexlue\", \"com.halfbrick.fruitninjafree\", \"com.elevenbitstudios.AnomalyWarzoneEarthHD\", \"com.disney.wheresmywater2_goo\", \"com.labexception.truckdrivercargo\", \"com.bigduckgames.flow\", \"com.julian.fastracing\", \"com.imangi.templerun\", \"com.mobage.ww.a5225.tf2_Android\", \"com.king.candycrushsaga\", \"com.bitmango.rolltheballunrollme\", \"com.makru.minecraftbook\", \"se.appfamily.superpuzzlefree\", \"com.wb.goog.bvs.www\", \"com.valvesoftware.android.steam.community\", \"com.kiloo.subwaysurf\", \"com.nekki.vector2\", \"com.gameloft.android.ANMP.GloftTRHM\", \"com.innovativegames.knockdown\", \"com.integer3d.toytruckrally\", \"uk.co.aifactory.chessfree\", \"com.crowdcompass.app8GGzMyuB24\", \"com.degoo.android.pregnantdoctor\", \"com.square_enix.android_googleplay.FFIII_GP\", \"com.fastsoft.bubblebreaker\", \"com.vg.sanandreasrealgangsters3d\", \"com.yt.diablo\", \"com.quelaba.sopaletras\", \"com.droidhen.game.racingmoto\", \"com.square_enix.android_googleplay.deadmanscrossww\", \"com.ovilex.eurotruckdriver\", \"com.theofficialsimsmagazine.theofficialsimsmagazine\", \"com.racergame.rageracing\", \"com.dexterltd.games.balloon_bow_arrow\", \"com.mp.policechase3d\", \"com.disney.mowglisrun_goo\", \"com.square_enix.chaosrings2gp\", \"com.glu.gladiator_nr\", \"com.tictactoe.wintrino\", \"com.square_enix.android_googleplay.ffatb\", \"com.gameloft.android.ANMP.GloftN3HM\", \"com.droidhermes.bottleninja\"]," +
		"\"AppsCatAval\": 0.45, "+ 
		"\"AppsCatB\":[\"com.imangi.templerun2\",\"com.kiloo.subwaysurf\",\"com.gameloft.android.ANMP.GloftIMHM\",\"com.glu.deerhunt2\",\"com.gameloft.android.ANMP.GloftDMHM\"]," +
		"\"AppsCatBval\": 0.4, "+ 
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8, " +
	 	"\"BrowserKeys\":[\"video and computer games\",\"xbox\",\"playstation\",\"nintendo\", \"Computer_Platforms\",\"Driving_and_Racing\",\"Video_Games\",\"Kids_and_Teens\",\"Board_Games\",\"Systems\",\"Games\"], "+
		"\"LocationKeys\": [[\"shop_service\",\"Gaming Cafe\"],[\"shop_service\",\"Video Game Store\"],[\"shop_service\",\"Toy / Game Store\"],[\"shop_service\",\"Hobby Shop\"]], " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5,0.85], " +
		"\"AppUsage\":[\"Adventure\",\"Arcade\",\"Board\",\"Card\",\"Casino\",\"Casual\",\"Comics\",\"Racing\",\"Role Playing\",\"Simulation\",\"Strategy\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4, "+
		"\"SMSKeys\":[]}",
		      
		// 12.Foodies
		"{\"InterestCat\": [\"Foodie\"]," +
		"\"LocationWeightage\": 1.0," +
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.4," +
		"\"AppsCatA\":[\"org.montereybayaquarium.seafoodwatch\",\"com.fooducate.nutritionapp\",\"com.oyster\",\"com.evernote.food\",\"com.opentable\",\"com.ondemandworld.android.wheretoeat\",\"com.urbanspoon\",\"com.eatthisnotthatbook.android\",\"com.jrsoft.itipit\",\"com.application.zomato\",\"com.phdmobi.timescity\",\"com.Dominos\",\"com.dominospizza\",\"com.pizzahut\",\"com.yum.pizzahut\",\"com.papajohnsturkiye.android\",\"com.papajohns.android\",\"com.foxkalomaskicrossing.papajohns\",\"com.yelp.android\",\"com.akasoft.topplaces\",\"off.guide.online.food\",\"com.grubhub.android\",\"dk.boggie.madplan.androi\",\"com.riatech.salads\",\"com.jan.chennairestaurant\",\"com.global.foodpanda.android\",\"com.eat24.app\",\"com.global.hellofood.android\",\"in.justcooking.dictionary\",\"plan.android\", \"com.riatech.salads\", \"com.jan.chennairestaurant\", \"in.justcooking.dictionary\", \"com.zenga.food\", \"com.evernote.food\", \"com.global.foodpanda.android\", \"com.deliverycom\", \"com.clickdelivery.android.limadelivery\", \"com.venturegeeks.efood\", \"br.com.brainweb.ifood\", \"in.justeat\", \"com.hungryhouse\", \"com.takeaway.android\", \"com.eateasily.androidapp\", \"com.foodrun\", \"com.crazycatsmedia.android_make_chinesefood\", \"com.foodspotting\", \"com.localeats.mobile.localeats\", \"com.eatSt.app\", \"at.dieschmiede.eatsmarter\", \"com.evernote.food\", \"in.datatalk.hotelmanagement\", \"com.foodnetwork.ontheroad\",\"com.oysterlite\",\"com.epicurious\",\"pe.mesa247\",\"com.Dominos\",\"tr.com.dominos\"], " +
		"\"AppsCatAval\": 1.0," +
		"\"AppsCatB\":[\"com.joelapenna.foursquared\"]," +
		"\"AppsCatBval\": 0.6," +
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8," +
		"\"BrowserKeys\": [], "+
		"\"LocationKeys\": [] , " +
		"\"UniqueDatesRange\": [40,30,20,10]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4 ," +
		"\"SMSKeys\":[]}",
		      
		// 13. Culinarian
		"{\"InterestCat\": [\"Culinarian\"]," +
		"\"LocationWeightage\": 0.0," +
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.6," +
		"\"AppsCatA\":[\"com.babyrecipes.main\", \"com.desserts.recipes\", \"com.christmas.candy.recipes\", \"sunrise.hindi.recipes\", \"easicorp.recipe_calc\", \"com.TheFryingPan\", \"com.hindsightlabs.paprika\", \"fr.cookbook\", \"com.vahrehvah\", \"com.martview.babyrecipe.lite\", \"com.foodnetwork.ontheroad\", \"dil.sauce_project\", \"com.campbells.android\", \"com.nishamadhulika.recipes\", \"com.andromo.dev136619.app218388\", \"m.salad.recipes\", \"com.hungama.sanjeevkapoor\", \"com.riatech.cookbook\", \"m.paneer.recipes\", \"com.allrecipes.spinner.free\", \"com.canned.recipes\", \"dil.snack_recipe\", \"com.omniluxtrade.allrecipes\", \"com.omniluxtrade.healthyrecipes\", \"com.rubysoftwarellc.tamilrecipes\", \"com.mappso.indianchickenrecipes\", \"com.exolvemedia.naijarecipes\", \"com.omniluxtrade.vegetarianrecipes\", \"com.netsummitapps.saucerecipes\", \"com.aboutrecipes.android.chineserecipes\", \"com.baking.recipes\", \"cake.recipes.ar\", \"sunrise.gujarati.recipes\", \"com.liferecipes.fruitsaladsrecipes\", \"com.viteb.IndianRecipes\", \"com.allrecipes.spinner.pro\", \"com.plutonet.foodrecipesenglish\", \"com.mobyi.chocolateRecipe\", \"com.soups.recipes\", \"com.appchamp.recipes.masalatv\", \"com.wFastFoodRecipes\", \"com.appchamp.urdu.recipes.chefshireenanwar\", \"com.dgn.allrecipes\", \"com.wBhavnasRecipeVideos\", \"com.altamash.evo.urdu.recipes\", \"com.yummly.android\", \"com.christmas.drink.recipes\", \"com.netsummitapps.ricerecipes\", \"com.tarladalal.android.app\", \"com.desertstrom.recipebook.indianbook\", \"com.morganhale.recipe\", \"dil.cook_recipe\", \"com.zenga.sanjeevkapoor\", \"com.chinese.recipe\", \"com.riatech.Italianrecipes\", \"com.potato.recipes\", \"com.urva.marathi_recipe\", \"com.myq.muslim.cooking.recipes\", \"com.netsummit.potatorecipes\", \"smoothie.recipes.ia\", \"com.saudagran.urdurecipies\", \"com.plutonet.cakerecipesenglish\", \"com.grill.recipes\", \"com.hoerhager.starters\", \"com.pinoy_food_recipes\", \"com.netsummitapps.dessertrecipes\", \"com.chicken.chicken_recipe.food_recipe.freedownload\", \"com.netsummitapps.breakfastrecipes\", \"com.aqua.apps.offline.indian.recipes\", \"com.netsummitapps.kidsrecipes\", \"com.rubysoftwarellc.snacksrecipesintamil\", \"com.cake.recipes\", \"com.andromo.dev50010.app241463\", \"com.omniluxtrade.dinnerrecipes\", \"com.bigoven.android\", \"sunrise.marathi.recipes\", \"com.netsummitapps.cupcakerecipes\", \"com.andromo.dev136619.app259668\", \"com.salads.recipes\", \"com.netsummitapps.fishrecipes\", \"com.omniluxtrade.breakfastrecipes\", \"com.riatech.salads\", \"com.scripps.android.foodnetwork\", \"mobi.androapp.vegkhanakhazana.c2476\", \"com.raksha.apps.indian.recipes.offline\", \"com.netsummitapps.pastarecipes\", \"com.webworks.drinkscocktails\", \"com.netsummitapps.burgerrecipes\", \"com.omniluxtrade.chickenrecipes\", \"com.meredith.redplaid\", \"com.healthbeckon.recipes\", \"com.pizza.recipes\", \"com.yemekhint.zopoz.com\", \"gujrati.snacks.recipes\", \"com.netsummitapps.breadrecipes\", \"thai.food\", \"com.sweetnspicy.recipes\", \"com.skkndev.sms.urdu.recipes\", \"com.rice.recipes\", \"ru.organik.apps.recipes.bread\", \"com.mobyi.buscuitRecipes\", \"com.cookware.ricerecipes\", \"in.justcooking.dictionary\", \"com.mobi.android3.Recipes\", \"com.r7dev.pancakerecipe\", \"com.ferdous.banglarecipe\", \"com.with.beef.recipes\", \"com.netsummitapps.juicing\", \"com.ml.vegrecipes\", \"com.mufumbo.android.recipe.search\", \"com.hoerhager.rice\", \"com.riatech.mexicanrecipes\", \"com.codepinoys.cheflogrorecipes\", \"com.sri.indianrecipes\", \"com.akl.zoes.kitchen.activity\", \"com.andromo.dev298725.app289663\", \"com.myrecipes.chickenrecipes\", \"com.epicurious\", \"com.desertstorm.recipebook\", \"com.netsmarter.app_chinese_recipes\", \"m.marathi.recipes\", \"com.ItalianRecipesAND.ItalianRecipesAND\", \"com.saudagran.rohaniNuskhai\", \"com.netsummitapps.saladrecipes\", \"com.omniluxtrade.pizzarecipes\", \"com.delicious.recipes\", \"com.sri.samayalkaran\"], " +
		"\"AppsCatAval\": 1.0," +
		"\"AppsCatB\": []," +
		"\"AppsCatBval\": 0.8, " +
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\": 0.8," +
		"\"BrowserKeys\": [\"desserts and baking\",\"cuisines\", \"World_Cuisines\",\"Cooking\"], "+
		"\"LocationKeys\":[], "+
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], "+
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000]," +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], "+
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\":[]}",
		      
		//14.NewsFollower
		"{\"InterestCat\": [\"NewsFollower\",\"NewsJunkie\"]," +
		"\"LocationWeightage\": 0.0," +
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.6," +
		"\"AppsCatA\":[\"com.ak.ta.dainikbhaskar.activity\",\"com.eterno\",\"com.cnn.mobile.android.phone\",\"bbc.mobile.news.ww\",\"it.pinenuts.rassegnastampa\",\"flipboard.app\",\"com.devhd.feedly\",\"com.news.rssfeedreader\",\"com.toi.reader.activities\",\"com.foxnews.android\",\"com.news360.news360app\",\"com.yahoo.mobile.client.android.atom\",\"com.nytimes.android\",\"com.usatoday.android.news\",\"com.mobilesrepublic.appy\",\"com.huffingtonpost.android\",\"com.news24.ui.core\",\"com.et.reader.activities\",\"com.ht.news&\",\"com.july.ndtv\",\"in.AajTak.headlines\",\"com.hindi.jagran.android.activity\",\"com.waiig.Tara.Hindi.News.India\",\"muhafaja.com.newshunters.india\",\"com.mobstac.thehindu\",\"com.mobstac.thehindubusinessline\",\"com.winit.starnews.hin\",\"com.zeenews.hindi\",\"com.vserv.pdhindi\",\"uk.co.bbc.hindi\",\"com.baqa.news.bbcurdu\",\"com.generic.info.urdu\",\"com.bbc.bbchorizons.ww\",\"uk.co.bbc.russian\",\"uk.co.bbc.mundo\",\"uk.co.bbc.brasil\",\"uk.co.bbc.turkce\",\"bbc.news.mobile.cymru\",\"com.radio.cc.radioBBC\",\"com.daingo.news.malaysia\",\"com.daingo.news.indonesia\",\"com.daingo.news.greece\",\"com.vserv.samanyagyandarpan\",\"cir.ca\",\"net.aljazeera.english\",\"com.aljazeera.simple\",\"com.aljazira.myapp\",\"com.grapplemobile.skynewsarabia\",\"com.bskyb.skynews.android\",\"com.eterno\", \"com.nis.app\", \"com.sarkarinaukri.app\", \"com.toi.reader.activities\", \"com.narendramodiapp\", \"com.mobstac.thehindu\", \"com.ak.ta.dainikbhaskar.activity\", \"com.techhacks.app\", \"com.winit.starnews.hin\", \"in.AajTak.headlines\", \"com.july.ndtv\", \"com.et.reader.activities\", \"com.nbt.reader\", \"com.hindi.jagran.android.activity\", \"the.viral.shots\", \"com.vserv.pdhindi\", \"com.ak.ta.divya.bhaskar.activity\", \"com.google.android.apps.magazines\", \"air.com.vikrams.telugunewspapers\", \"bbc.mobile.news.ww\", \"com.bcs.dailythanthi\", \"com.compapp.marathinewspaper\", \"com.vserv.pdenglish\", \"com.rml.Activities\", \"com.eisamay.reader\", \"com.indiatv.livetv\", \"com.google.android.apps.genie.geniewidget\", \"com.nua.puthiyathalaimuraiui\", \"com.jagbani\", \"com.DDNews\", \"com.ideashower.readitlater.pro\", \"com.taylorreed.hindinewspapers\", \"com.vk.reader\", \"com.zeenews.hindi\", \"com.parsarbharti.airnews\", \"com.mt.reader\", \"com.indiatv.news\", \"flipboard.app\", \"com.yahoo.mobile.client.android.yahoo\", \"com.streamoid.Eenadu\"], " +
		"\"AppsCatAval\": 0.45," +
		"\"AppsCatB\": [\"com.ideashower.readitlater.pro\"]," +
		"\"AppsCatBval\": 0.40," +
		"\"AppTopCategory\": [\"news\"],"+
		"\"AppsTopCatval\": 0.8," +
		"\"BrowserKeys\": [\"news\",\"tech news\",\"local news\",\"international news\",\"News_and_Media\",\"sports news\",\"financial news\",\"business news\", \"Campaigns_and_Elections\",\"Foreign_Ministries\",\"Globalization\",\"Indian_National_Congress\",\"News_and_Media\",\"Newspapers\",\"Weather\",\"Politics\",\"Parties\",\"Parties\",\"Government\",\"News_and_Media\",\"Government\",\"Military\",\"News_and_Media\",\"News\",\"Newsgroups\",\"News\",\"Politics\",\"News_and_Media\"], " +
		"\"LocationKeys\": [] , " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5, 0.8], " +
		"\"AppUsage\":[\"News & Magazines\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\":[]}",
		      
		//15.NightOwl
		"{\"InterestCat\": [\"NightOwl\"]," +
		"\"LocationWeightage\": 1.0," +
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.4," +
		"\"AppsCatA\":[\"com.mynightout.android\", \"com.fingersoft.nightvisioncamera\", \"ma.nw\", \"com.hindus.hud\", \"com.tablelistapp.android.prod\", \"com.kdynmqcjrhrqfylkxf.mapactivity\", \"com.mufumbo.android.recipe.search\", \"com.riatech.healthyrecipes\", \"com.evernote.food\", \"com.lhs.app\", \"com.conduit.app_e04f9d5442594bd88ed57cf8c5e745e9.app\", \"com.cuervo.howl\", \"com.barchick.app\", \"com.designmynight.dmn\", \"com.mumbai.night.life\", \"com.jo.barlauncher\", \"com.nwi.xtreme411\", \"com.dieselware.flashclub\", \"com.baonightclub.baonightclub\", \"com.conduit.app_d96b0d094c9c4a829d1ed711eff0ebbd.app\", \"com.conduit.app_ae244bc723bb4d36b7a269b48f750912.app\", \"com.app_throb.layout\", \"nightlife.main\", \"com.clover.studio.cronightlife\", \"biz.app4mobile.app_6b0198e309ba4ca3b3adf3fa6a377853.app\",\"com.drink\",\"com.nightsurfing\",\"com.application.findmytap\",\"com.yplanapp\",\"com.DrinkedIn.BarFinder\",\"com.uknowapps.android.barfinder\",\"com.blogspot.solheimsoftware.gps.pub.oslo\",\"apps.dps.gentlemensclubs\",\"com.app_toffs.layout\",\"com.NightClubsUNLTD\",\"com.raduh.nearbynightclubs\",\"com.app_vbnightlife.layout\",\"com.its.LaGrange\",\"com.app_bsnightlife.layout\",\"com.attrecto.instapptapp3298android\",\"com.qlubbr.android\",\"creiserds.android.radarbar\",\"com.heatmapz.android\"], " +
		"\"AppsCatAval\": 1.0," +
		"\"AppsCatB\": [\"com.amitech.allevents\",\"com.nearify.android\"]," +
		"\"AppsCatBval\": 0.8," +
		"\"AppTopCategory\": [],"+
		"\"AppsTopCatval\": 0.8," +
		"\"BrowserKeys\": [\"cocktails and beer\",\"wine\", \"Restaurants_and_Bars\",\"Cannabis\",\"Marijuana\",\"Drugs\"], "+
		"\"LocationKeys\": [[\"nightlife_spot\",\"Cocktail Bar\"],[\"nightlife_spot\",\"Bar\"],[\"nightlife_spot\",\"Pub\"],[\"nightlife_spot\",\"Nightclub\"],"+
		"[\"nightlife_spot\",\"Lounge\"],[\"nightlife_spot\",\"Karaoke Bar\"],[\"nightlife_spot\",\"Hotel Bar\"]] , " +
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1.0,0.7,0.5,0.2], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000]," +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.2, 0.75],[0.3, 1.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], "+
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], "+
		"\"SMSInterest\": 0.4, " +
		"\"SMSKeys\":[\"Pubs\", \"Discotheques\", \"Night Clubs\"]}",
		      
		// 16. Inquisitive
		"{\"InterestCat\": [\"Inquisitive\"]," +
		"\"LocationWeightage\": 0.0,"+
		"\"AppWeightage\": 1.0," +
		"\"BrowserWeightage\": 0.5," +
		"\"AppsCatA\":[\"com.quinnmarsh.wikipedia.plus\", \"org.wikipedia\", \"com.google.android.stardroid\", \"com.revision3.android.show.hak5\", \"jqsoft.apps.periodictable.hd\", \"com.wolfram.android.alpha\", \"com.movinapp.facts.science\", \"com.andurin.mitologiagriega\", \"com.socratica.mobile.countries\", \"com.ideashower.readitlater.pro\", \"com.quora.android\", \"com.stackexchange.marvin\", \"com.jellyhq.starfish\", \"com.skylerbay.GKIndia2013\", \"com.amazon.kindle\", \"com.appdevpers.question\", \"com.answers.android\", \"org.coursera.android\", \"com.enhanceedu.myopencourses\","+
		"\"com.drewfield.hn\",\"pl.paridae.app.android.timequiz.flags\",\"com.ted.android\",\"com.pursuer.reader.easyrss\",\"iwpsoftware.android.ebook.religion.lds_scriptures\",\"com.duolingo\",\"com.androidsx.checkspellingdonate\",\"in.bitmagic.wiki.offline\",\"org.wikipedia\",\"com.bonfiremedia.android_wikimobile\",\"com.conduit.app_ce949cebd2294f44a3019e54ad868020.app\",\"com.conduit.app_ce949cebd2294f44a3019e54ad868020.app\",\"com.quinnmarsh.wikipedia\",\"com.askfm\",\"flipboard.app\",\"com.courses.khanacademy.app\",\"com.udemy.android\",\"com.udacity.android\"], " +
		"\"AppsCatAval\":1.0," +
		"\"AppsCatB\":[]," +
		"\"AppsCatBval\":0.7," +
		"\"AppTopCategory\":[]," +
		"\"AppsTopCatval\":0.6,"+
		"\"BrowserKeys\":[\"knowledge\",\"science\",\"documentaries\",\"language learning\", "+
		"\"Distance_Learning\",\"Linguistics\",\"Literature\",\"Searching\",\"World_Languages\",\"Math\",\"Museums\",\"Physics\",\"Psychology\",\"Research\",\"Research_and_Analysis\",\"Research_Groups_and_Centers\",\"Research_Reports\",\"Science\",\"Biochemistry_and_Molecular_Biology\",\"Biodiversity\",\"Biography\",\"Books\",\"Books_and_Videos\",\"Council_on_Foreign_Relations\",\"Demography_and_Population_Studies\",\"Dictionaries\",\"Earth_Sciences\",\"Biology\",\"Social_Sciences\",\"Social_Sciences\",\"Mus\",\"ums\",\"Social_Sciences\",\"Social_Sciences\",\"Earth_Sciences\",\"Philosophy\",\"Earth_Sciences\",\"Sex Education\",\"Education\"], "+
		"\"LocationKeys\": [], "+
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " + 
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[\"Education\",\"Educational\",\"Trivia\"], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.4," +
		"\"SMSKeys\":[\"Computer Training Institutes For Dot Net\", \"Government Recognised Computer Training Institutes\", \"Computer Training Institutes For Hardware Networking\", \"Spoken English Corporate\", \"Computer Training Institutes For Software Testing Diploma\", \"Computer Training Institutes For CNC\", \"Tutorials\", \"Cat Tutorials\", \"CAD Training Institutes\", \"Computer Training Institutes For C++ Programming\", \"IIT\", \"Computer Training Institutes For Graphic Animation\", \"Computer Training Institutes For Java Programming\", \"Competitive Exam Tutorials\", \"Computer Training Institutes For Software Application\", \"Computer Training Institutes For PHP\", \"Computer Training Institutes For Doeacc\", \"Computer Software Training Institutes\", \"Computer Training Institutes For ERP\", \"Banking Institutes\", \"Computer Training Institutes For Java\", \"Computer Training Institutes For Dca\", \"Computer Training Institutes For PGDCA\", \"Bank Exam Tutorials\", \"Computer Training Institutes For Networking\", \"Spoken English Basic Course\", \"IELTS Tutorials\", \"Computer Training Institutes For CCC\", \"CET Tutorials\", \"Computer Training Institutes For 3D Animation\", \"Computer Training Institutes For Programming Languages\", \"Computer Training Institutes For MS Office\", \"Educational Institutes\", \"Computer Training Institutes For Tally\", \"Computer Training Institutes For Hardware Engineering\", \"Language Classes For Corporate Spoken English\", \"Computer Training Institutes For Web Designing\", \"Computer Training Institutes For Basic\", \"CA Tutorials\", \"Computer Training Institutes For IT\", \"Tutorials For IIT JEE\", \"IELTS Entrance Tutorials\", \"UPSC Tutorials\", \"Tutorials For Ibps Bank Exam\", \"Institutes\", \"Computer Training Institutes For MS Excel\"]}",
		      
		// 17. Fashionista
		"{\"InterestCat\": [\"Fashionista\"],"+
		"\"LocationWeightage\": 0.9,"+
		"\"AppWeightage\": 1.0,"+
		"\"BrowserWeightage\": 0.4,"+
		"\"AppsCatA\":[\"com.thirtysixyougames.google.starGirlSingapore\", \"apptastic.fashionnails\", \"com.cherbibhejer.astucesongles\", \"com.nailartideas.deversen.app\", \"com.braided.deversen.app\", \"com.nametatu.deversen.app\", \"com.weddinghairstyles.deversen.app1\", \"co.mydressing.app\", \"com.wanelo.android\", \"com.rarewire.forever21\", \"com.asos.app\", \"com.polyvore\", \"com.polyvore\", \"com.pandg.vogue\", \"apptastic.fashionshoes\", \"com.weblines.fashionapp\", \"com.tokyofashion\", \"com.jabong.android\", \"com.myntra.android\", \"com.wTheWomensStore\", \"com.styleshare.android\", \"com.conduit.app_d31f5723414741aebd39c0c8acbd13a4.app\", \"com.conduit.app_1dd1be841bf949379385327f663faa2d.app\", \"com.appknot.peepshow\", \"com.nec.android.ncmc.StyleupCloset\", \"kr.co.timj.fringej\", \"jp.nail.bcolle\", \"com.conduit.app_4c0f1a2fac35408ba91fb2e2b9344428.app\", \"com.sanopy.tapboutique\", \"com.conduit.app_6291b5c429c14c5ba3df1dceebc6df18.app\", \"com.pose\",\"com.blst.hairstyles\",\"com.personalcloset.lite\",\"jog.man.fashion.montage\",\"com.gameloft.android.ANMP.GloftFSHM\",\"com.styleshare.android\",\"com.g6677.android.pnailspa\",\"com.g6677.android.pnailspa\",\"jp.co.recruit.android.apps.nailap\",\"com.sanopy.tapboutique\",\"com.teamlava.fashionstory\",\"com.teamlava.fashionstory\",\"com.zappos.android\",\"com.jackthreads.android\",\"com.kauf.imagefaker.hairstylesfunandfashion\"], " +
		"\"AppsCatAval\":1.0," +
		"\"AppsCatB\":[]," +
		"\"AppsCatBval\":0.6," +
		"\"AppTopCategory\":[]," +
		"\"AppsTopCatval\":0.7,"+
		"\"BrowserKeys\":[\"style and fashion\", \"Beauty\",\"Beauty_and_Cosmetic_Services\",\"Cosmetics\",\"Costumes\",\"Fashion\",\"Fibers\",\"Magazines_and_E-zines\"], "+
		"\"LocationKeys\":[[\"shop_service\",\"Clothing Store\"],[\"shop_service\",\"Accessories Store\"],[\"shop_service\",\"Boutique\"],[\"shop_service\",\"Lingerie Store\"],"+
		"[\"shop_service\",\"Men\\\"s Store\"],[\"shop_service\",\"Shoe Store\"],[\"shop_service\",\"Women\\\"s Store\"],"+
		"[\"shop_service\",\"Cosmetics Shop\"],[\"shop_service\",\"Costume Shop\"],[\"shop_service\",\"Fabric Shop\"],"+
		"[\"shop_service\",\"Nail Salon\"],[\"shop_service\",\"Perfume Shop\"],[\"shop_service\",\"Salon / Barbershop\"],[\"shop_service\",\"Tanning Salon\"],[\"shop_service\",\"Tattoo Parlor\"]] , " +
		"\"UniqueDatesRange\": [50,35,20,10]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000],"+
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], "+
		"\"SMSInterest\": 0.4, "+ 
		"\"SMSKeys\": [\"Beauty Parlours For Nail Art\", \"Cosmetic Dealers-Garnier\", \"Shirt Retailers-Raymond\", \"Suit Fabric-Raymond\", \"Blazer Retailers-Raymond\", \"Gents Readymade Garment Retailers-Us Polo Assn\", \"Cosmetic Dealers\", \"Jeans Retailers\", \"Cosmetic Dealers-MAC\", \"Suitings & Shirtings Retailers-Raymond\", \"Gents Shoe Dealers-Us Polo Assn\", \"Gents Casual Shirt Retailers-Us Polo\", \"T Shirt Retailers-Us Polo Assn\", \"Cargo Trouser Retailers-Us Polo\", \"Cosmetic Dealers-Lakme\", \"Tie Retailers-Raymond\", \"Beauty Parlours & Beauticians\", \"Gents T Shirt Retailers-Us Polo\", \"Track Pant Retailers-Us Polo\", \"Gents Trouser Retailers-Us Polo\", \"Herbal Cosmetic Dealers\", \"Fitness Centres\", \"Suit Retailers-Us Polo\", \"Fashion Designer Stores For Men-Manish Malhotra\", \"Beauty Parlours For Hair Massage\", \"Gents Formal Wear Retailers-Us Polo Assn\", \"Cosmetic Cream Dealers\", \"Beauty Parlour Face Massage\", \"Cosmetic Dealers-AVON\", \"Suit Fabric\", \"Gents Casual Wear Retailers-Us Polo Assn\", \"Gents Casual Shoe Dealers-Us Polo Assn\", \"Beauty Parlours For Hair Style\", \"Tie Retailers\", \"Luggage Dealers-Us Polo Assn\", \"Cosmetic Dealers-Revlon\", \"Cosmetic Dealers-Nivea\", \"Beauty Parlour Saloon\", \"Fashion Designer Stores-Manish Malhotra\", \"Cosmetic Dealers-Loreal\", \"Gents Slipper Dealers-Us Polo Assn\", \"Gents Inner Wear Retailers-Us Polo\", \"Beauty Parlours\", \"Waist Belt Dealers-Us Polo\", \"Suitings & Shirtings Retailers\",  \"Jacket Retailers-Us Polo\", \"Suit Retailers\", \"Skin Care Product Dealers-The Body Shop\", \"Shoe Dealers-Us Polo Assn\", \"Fashion Designer Stores For Women-Manish Malhotra\", \"Readymade Garment Retailers\", \"Gents Jeans Retailers-Us Polo\", \"Readymade Garment Retailers-Us Polo Assn\", \"Shirt Retailers-Us Polo Assn\", \"Socks Retailers-Us Polo\", \"Shorts Retailers-Us Polo Assn\", \"Cosmetic Product Dealers\", \"Gents Sandal Dealers-Us Polo\", \"Cosmetic Dealers-Hindustan Lever\", \"Gents Jacket Retailers-Us Polo\", \"Cosmetic Dealers-The Body Shop\", \"Gents Wallet Dealers-Us Polo\", \"Cosmetic Dealers-Modicare\", \"Cosmetic Dealers-Oriflame\"]}",
		    
		// 18.Puzzle Teir
		"{\"InterestCat\": [\"Puzzleteir\"],"+
		"\"LocationWeightage\": 0.0,"+
		"\"AppWeightage\": 1.0,"+
		"\"BrowserWeightage\": 0.7,"+
		"\"AppsCatA\":[\"com.zynga.words\", \"sudhir.mathtrainer\", \"com.wonder\", \"com.lumoslabs.lumosity\", \"com.edlogiq.neurongym\", \"com.vivitylabs.android.braintrainer\", \"com.yourelink.Eidetic\","+
			"\"com.pinkpointer.crosswords\",\"org.urbian.android.quiz.geographyquiz\",\"com.langlearner.lessons.full\",\"com.icenta.sudoku.ui\",\"uk.co.aifactory.chessfree\",\"com.edlogiq.neurongym\",\"com.wonder\",\"air.com.gaetanoconsiglio.ClockworkBrainAttack\",\"co.rottz.realkakuro\",\"no.menneske.android.mPuzzle\",\"com.brap.CirclesMemory\",\"com.shootbubble.bubbledexlue\", \"com.king.alphabettysaga\", \"com.fastsoft.bubblebreaker\", \"air.com.mobigrow.canyouescapetower\", \"com.bigduckgames.flow\", \"com.rovio.angrybirdsfight\", \"kbarrow.brain.games\", \"com.fastsoft.bubbleshooter\", \"com.quelaba.sopaletras\", \"com.zeptolab.ctr2.f2p.google\", \"com.ecapycsw.onetouchdrawing\", \"com.kiragames.unblockmefree\", \"com.easygame.marblelegend\", \"com.jellyblast.cmcm\", \"com.disney.WMWLite\", \"com.zeptolab.ctr.ads\", \"com.gamehouse.slingo\", \"com.funnygame.fishsmasher\", \"com.sgn.pandapop.gp\", \"game2048.b2048game.twozerofoureight2048.game\", \"com.tictactoe.wintrino\", \"com.disney.wheresmywater2_goo\", \"com.bmmballance\", \"com.furylion.colorsunited\", \"mindware.mindgames\", \"com.orangenose.games.whatsmyiq\", \"air.com.mobigrow.canyouescape\", \"com.google.android.chess\", \"com.gameone.jellyfrenzy\", \"com.kyworks.buttonsandscissors.inapp\", \"com.digiplex.game\", \"le.lenovo.sudoku\", \"com.appgame7.candyjourney\", \"com.candy.milk.sweetblast\", \"com.appgame7.friutslegend\", \"com.asg.etgt\", \"com.estoty.game2048\", \"com.seaapp.bubblemazu\", \"com.klabjan.movethematchespuzzles\", \"com.appgame7.fruitslegend2\"], " +
		"\"AppsCatAval\":1.0," +
		"\"AppsCatB\":[\"com.digiplex.game\"]," +
		"\"AppsCatBval\":0.4," +
		"\"AppTopCategory\":[]," +
		"\"AppsTopCatval\":0.6," +
		"\"BrowserKeys\":[\"board games and puzzles\",\"chess\", \"Puzzle\",\"Puzzles\"], "+
		"\"LocationKeys\":[] , "+
		"\"UniqueDatesRange\": [8,4,2,1],"+
		"\"UniqueDatesRangeVal\": [1,0.8,0.6,0.4], "+
		"\"AppLimit\": 3, "+
		"\"CutoffVal\": [0.65], "+
		"\"AppUsage\":[\"Puzzle\"], "+
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], "+
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], "+
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], "+
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\":[]}",
		
		//19.ComicsLover
		"{\"InterestCat\": [\"ComicsLover\"],"+
		"\"LocationWeightage\": 0.2,"+
		"\"AppWeightage\": 1.0,"+
		"\"BrowserWeightage\": 0.6,"+
		"\"AppsCatA\":[\"com.komiklucuterbarubikinngakak.dosenandroid\", \"com.upp.mangadrawings\", \"com.amuniversal.android.gocomics\", \"net.androidcomics.acv\", \"com.annabluecomicreader\", \"com.loudcrow.marvelavengers\", \"com.kauf.sticker.funfacechangerproeffects\", \"com.naver.linewebtoon\", \"meanlabs.comicat\", \"com.eddysoft.comicviewer\", \"com.storybook.collection.thirtyfive\", \"com.conduit.app_00ef6c442f2248ca988cf458e9d8d41e.app\", \"com.cyo.comicrack.viewer\", \"playmint_studio1901.stories.panchatantra\", \"com.marvel.comics\", \"com.wts.champakhindi\", \"com.rookiestudio.perfectviewer\", \"com.darkhorse.digital\", \"nextapps.bangladhadha\", \"com.lcrane.comicmaker\", \"com.droidmobileapp.brasilvideos\", \"net.guthwulf.android.comicreleases\", \"org.kill.geek.bdviewer\", \"com.blakemoor.ragecomics\", \"com.godigital.panchtantra\", \"com.gtp.nextlauncher.theme.bloodysweetlove\", \"com.cyou.cma.clauncher.theme.v53a88d3e0f21b7937e563cc5\", \"com.neethikathaigal\", \"com.monotype.android.font.handwritefontstylefree\", \"com.tarsin.android.dilbert\", \"com.dccomics.comics\", \"com.notabasement.mangarock.android.titan\", \"com.nichetech.fun.news\", \"com.freecomicsonline\", \"com.saran.nurseryrhymes\", \"com.magzter.champakmarathi\", \"com.zingbox.manga.view\", \"com.crunchyroll.crmanga\", \"com.aerilys.acr.android\", \"com.cyou.cma.clauncher.theme.v541937212ae8970a2fdd8d7a\", \"com.viewer.comicscreen\", \"com.creavi.slugincamera\", \"hamouza105.AdultsFunny.Jokes\", \"com.cyou.cma.clauncher.theme.v54118fae88e239f207d1b889\", \"com.iconology.comics\", \"com.iversecomics.archie.android\", \"com.marvel.unlimited\", \"com.comicbook\", \"com.howtostudios.learntodrawanimemanga\", \"br.com.verde.alarme\", \"com.cyo.comicrack.viewer.free\", \"com.gtp.nextlauncher.theme.magic\", \"mobi.ComicReaderPlatform\", \"de.velastudios.thewalkingdeadcomics\", \"com.istudios.akbarbirbal\", \"com.storiestime\", \"com.book.tamilstory\", \"ComicBookLover\", \"com.pixelstory.hj_story\"], " +
		"\"AppsCatAval\": 1.0," +
		"\"AppsCatB\":[]," +
		"\"AppsCatBval\":0.6,"+
		"\"AppTopCategory\":[],"+
		"\"AppsTopCatval\":0.6,"+
		"\"BrowserKeys\":[\"comics and animation\",\"anime and manga\",\"cartoons\",\"comics\"], "+
		"\"LocationKeys\": [[\"shop_service\",\"Comic Shop\"]], " +
		"\"UniqueDatesRange\": [4,3,2,1]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.7,0.6], " +
		"\"AppLimit\": 3, "+
		"\"CutoffVal\": [0.6], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\":[]}",
		      
		// 20.HomeSeeker
		"{\"InterestCat\": [\"HomeSeeker\"]," +
		"\"LocationWeightage\": 0.5," +
		"\"AppWeightage\": 0.8,"+
		"\"BrowserWeightage\": 0.6," +
		"\"AppsCatA\":[\"com.commonfloor\",\"com.homes.crmls\",\"com.homes.homesdotcom\",\"com.homes.mortgagecalculator\",\"com.trulia.android\",\"com.trulia.android.rentals\",\"com.zillow.android.zillowmap\",\"com.move.realtor\",\"au.com.realestate.app\",\"com.fairfax.domain\",\"com.primedia.apartmentguide\",\"com.mynewplace.android.app\",\"jp.co.homes.android2\",\"com.locon.housing\",\"com.timesgroup.magicbricks\",\"com.nnacres.app\",\"com.indiaproperty\",\"com.mobilefusion.propertymanagementpro\",\"in.org.renttracker\",\"com.propnex.pnet\",\"net.mchi.android.app\",\"com.rightmove.android\",\"com.zoopla.activity\",\"com.primelocation.m\",\"uk.co.halifax.homebuyers\",\"com.homefinder.android\",\"com.mitula.app\",\"es.roid.and.trovit\",\"com.vocento.pisos\",\"atlantishub.com\",\"com.metroplots\",\"com.proptiger\",\"com.invendroid.property\",\"com.privatepropertyandroid.app\",\"com.treb.realestatebook\"], " +
		"\"AppsCatAval\":0.49,"+
		"\"AppsCatB\":[\"com.homes.mortgagecalculator\",\"com.trulia.android.agent\",\"com.apartmentlist\",\"com.move.rentals\",\"com.zumper.rentals\",\"com.homes.rentals\",\"sulekha.yellowpages.lcf\",\"com.propertymanager\"]," +
		"\"AppsCatBval\":0.4," +
		"\"AppTopCategory\":[]," +
		"\"AppsTopCatval\":0.8," +
		"\"BrowserKeys\":[\"Real Estate\",\"Apartments\",\"Architects\",\"Buying And Selling Homes\",\"Low Income Housing\",\"Homeowners Insurance\",\"Home Financing\",\"Luxury Homes\", \"Home\",\"Real_Estate\"], "+
		"\"LocationKeys\":[[\"residence\", \"Housing Development\"],[\"shop_service\",\"Construction & Landscaping\"],[\"shop_service\",\"Real Estate Office\"]] , "+
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.0, "+
		"\"SMSKeys\": []}",
		      
		// 21.Commuter
		"{\"InterestCat\": [\"Commuter\"]," +
		"\"LocationWeightage\": 0.0," +
		"\"AppWeightage\": 0.0," +
		"\"BrowserWeightage\": 0.0," +
		"\"AppsCatA\":[], " +
		"\"AppsCatAval\":0.0," +
		"\"AppsCatB\":[]," +
		"\"AppsCatBval\":0.0," +
		"\"AppTopCategory\":[]," +
		"\"AppsTopCatval\":0.0," +
		"\"BrowserKeys\":[], "+
		"\"LocationKeys\":[] , "+
		"\"UniqueDatesRange\": [8,4,2,1]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.6,0.4], " +
		"\"AppLimit\": 3, " +
		"\"CutoffVal\": [0.5], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.4],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 1.0 ," +
		"\"SMSKeys\":[\"Motorcycle Dealers-Honda Unicorn\", \"Scooter Repair & Services-Honda\", \"Jeep Dealers\", \"Car Painting Services\", \"Car Repair & Services-Skoda\", \"Natural Gas Manufacturers\", \"Motorcycle Dealers-Honda\", \"Motorcycle Dealers-Honda Stunner\", \"Car Washing Services\", \"Car Repair & Services-Land Rover\", \"Motorcycle Dealers-Honda Cluster (Authorised)\", \"Motorcycle Part Dealers-Honda\", \"Car Dealers-Mahindra Bolero\", \"Car Repair & Services-Jaguar\", \"Car Repair & Services-Mercedes Benz\", \"Car Repair & Services-Audi\", \"Car Repair & Services-Toyota\", \"Car Dealers-Mahindra Marshal\", \"CNG Conversion Kit Installation Services\", \"Motorcycle Dealers-Honda Dazzler (Authorised)\", \"Truck Dealers-Mahindra\", \"Ambulance Dealers-Mahindra\", \"Pick UP Van Dealers-Mahindra Genio\", \"Mini Bus Dealers-Mahindra Tourister\", \"Car Repair & Services-Chevrolet\", \"Motorcycle Dealers-Honda Dream Yuga\", \"Petrol Pumps-HP\", \"Car Repair & Services-Daewoo\", \"Pick UP Van Dealers-Mahindra\", \"Car Repair & Services-Hyundai\", \"Car Dealers-Mahindra Xylo (Authorised)\", \"Car Dealers-Mahindra Xylo\", \"Car Dealers-Mahindra Xuv 500\", \"Petroleum Product Dealers-Indian Oil\", \"Car Dealers-Mahindra Renault\", \"Transformer Oil-Indian Oil Corporation Ltd\", \"Lubricant-Ioc\", \"LPG Gas Cylinder-Indane\", \"Car Dealers-Mahindra Scorpio\", \"Car Dealers-Mahindra Quanto\", \"Scooter Repair & Services-Honda Activa\", \"Car Part Dealers-Mahindra\", \"Motorcycle Dealers-Honda Cb Twister\", \"Car Dealers-Mahindra\", \"Car Denting Services\", \"Car Repair & Services-Volkswagen\", \"Scooter Dealers-Honda\", \"Car Repair & Services\", \"Car Repair & Services-Ambassador\", \"Two Wheeler Dealers-Honda\", \"Three Wheeler Dealers-Mahindra & Mahindra\", \"Motorcycle Repair & Services-Honda\", \"Car Accessory Dealers-Mahindra\", \"Car Repair & Services-BMW\", \"Scooter Dealers-Honda Activa\", \"Car Repair & Services-Ford\", \"Car Part Repair & Services\", \"Lubricant Stockists-Indian Oil\", \"Motorcycle Dealers-Honda Cbr\", \"Lubricant Dealers\", \"Car Repair & Services-Mahindra\", \"Car Body Repair & Services\", \"Industrial Gas Manufacturers\", \"Car Dealers-Mahindra Renault Logan\", \"Motorcycle Dealers-Honda Cb Unicorn\", \"Three Wheeler-Mahindra Champion\", \"Car Cleaning Services\", \"Car Repair & Services-Opel Astra\", \"Car Repair & Services-Nissan\", \"Motorcycle Dealers-Honda Cb Shine\", \"Car Repair & Services-Mitsubishi\", \"CNG Conversion Kit Dealers\", \"Car Engine Repair & Services\", \"Car Repair & Services-Skoda Octavia\", \"Car Dealers-Mahindra Verito\", \"Motorcycle Dealers-Honda Cb Unicorn Dazzler\", \"Petrol Pumps\"]}",		     
		      
		//22. Grocery
		"{\"InterestCat\": [\"Grocery\"],"+
		"\"LocationWeightage\": 0.2,"+
		"\"AppWeightage\": 1.0,"+
		"\"BrowserWeightage\": 0.6,"+
		"\"AppsCatA\":[\"com.headcode.ourgroceries\", \"com.grofers.customerapp\", \"com.bigbasket.mobileapp\", \"com.amazon.anow\", \"com.redmart.redmart\", \"com.zopnow\", \"com.capigami.outofmilk\", \"com.mymorestore\", \"com.godrej.naturesbasketltd\", \"com.panagola.app.shopcalc\", \"easicorp.gtracker\", \"com.happyfresh.android\", \"io.instashop.jhd\", \"com.l\", \"com.aaramshop.mobile\", \"com.groceryking.freeapp\", \"ch.publisheria.bring\", \"com.beansprites.supermarketsimulator\", \"com.ftg.supermarket.cash.register\", \"com.material.management\"], " +
		"\"AppsCatAval\": 1.0," +
		"\"AppsCatB\": []," +
		"\"AppsCatBval\": 0.6, "+
		"\"AppTopCategory\":[], "+
		"\"AppsTopCatval\": 0.6, "+
		"\"BrowserKeys\":[], "+
		"\"LocationKeys\": [], "+
		"\"UniqueDatesRange\": [4,3,2,1]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.7,0.6], " +
		"\"AppLimit\": 4,"+
		"\"CutoffVal\": [0.6], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.5],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.0," +
		"\"SMSKeys\":[]}",
		      
		//23.Finance
		"{\"InterestCat\": [\"Finance\"]," +
		"\"LocationWeightage\": 0.2,"+
		"\"AppWeightage\": 1.0,"+
		"\"BrowserWeightage\": 0.6,"+
		"\"AppsCatA\":[\"com.borntoinvest.borntoinvest\", \"com.bloomberg.android.plus\", \"com.et.reader.activities\", \"com.freerange360.mpp.businessinsider\", \"com.thomsonreuters.reuters\", \"com.microsoft.amp.apps.bingfinance\", \"com.ft.news\", \"com.wTheFinancialNews\", \"com.fusionmedia.investing\", \"com.app.azazte.azazte\", \"com.trollca.live\", \"com.yahoo.mobile.client.android.finance\", \"wsj.reader_sp\", \"com.infosel.smartphone\", \"com.bloomberg.android.tablet.plus\", \"com.soxes.getAbstract\", \"com.hexun.news\", \"com.oksoftwr.academicok.tes\", \"com.financialexpress.android\", \"com.daily.news.nebjtssffksjalfmmwla\", \"eotm.indefdom.corporatefinance\", \"com.oksoftwr.academicok.unae\", \"com.professional.financecenter\", \"com.quickmobile.cipfa16\", \"com.barchart.app\", \"com.sanjeevnitoday\", \"com.finace.news.kenya\", \"hr.apps.n167580560\", \"com.xsmob.xsinvest\", \"edu.washington.shan\", \"com.enlightenedapps.financenews\", \"com.mobincube.mercatolibero.sc_3RE35L\", \"com.newsmint.stockmint\", \"com.et.market\", \"com.org.AmarUjala.news\", \"com.magzter.dartfordliving\", \"com.islamicfinancenews.IFN\", \"com.app.app96785b862bd0\", \"com.eastmoney.android.wallstreet\", \"com.appsbuilder218178\", \"com.andromo.dev506002.app462007\", \"com.tradememe.TradememeTopic\", \"doncaster.bmw.evolution\", \"com.mobinvent.marketsup\", \"com.traders.finapp\", \"appinventor.ai_custompages_org.FinancialNews\", \"com.megaapps.top.finance.news\", \"com.infosel.tablet\", \"hk.liarsing.hkfinews.free\", \"com.belcom.android.financenews\", \"com.hexun.newsHD\", \"com.stockhut\", \"com.brown.subprimenews\", \"com.topnewstw\", \"com.sattarandroid07allbangladeshnews.alltopnewspapersinbd\", \"com.stock.newsfree\", \"ten.sohowgood.com\", \"it.tipOff.borsaforex\", \"com.spreaker.custom.prod.app_42443\", \"com.programmingtunes.financenews\", \"org.dayup.stocks\", \"com.chimpler.stockdroid\", \"com.uruzuki.finance\", \"com.telerik.GlobalFinancialTradersApp\", \"stockwinner3.sohowgood.com\", \"spiderfinance.com\", \"com.infigent.stocksense\", \"com.tarasproduction.currencyconverter\", \"com.news.quickfree\", \"com.stock.newspro\", \"com.novelmatrix.investmentnetwork\", \"radiana.ofertefinanciare\", \"com.app.appba17ed78fedf\", \"cc.nexdoor.android.primasia\", \"com.project.nreye\", \"com.gomobileapptools.wowhomesdroid\", \"com.app_gatewaymtg123.layout\", \"com.cnn.cnnmoney\", \"com.huaxia.trader\", \"com.doapps.id3039\", \"com.stockmarketapp\", \"appinventor.ai_alinconet.konfianza\", \"gr.protothema.newmoney\", \"hk.liarsing.hkfinews.pro\", \"com.innotech.MTS\", \"com.max.banker\", \"stockwinner.sohowgood.com\", \"com.dollarandtrump.fintech\", \"com.dowjones.whatsnews\", \"com.nyxcore.stukulu\", \"com.oksoftwr.academicok.unemi\", \"com.belcom.android.finance360AdsFree\", \"com.stocksnews\", \"com.appmakr.app200299\", \"com.attictv.news.singapore\", \"stockwinner2.sohowgood.com\", \"com.finance.myapp\", \"forex.sohowgood.com\", \"com.sg.myreader\"], " +
		"\"AppsCatAval\": 1.0," +
		"\"AppsCatB\": []," +
		"\"AppsCatBval\": 0.6, "+
		"\"AppTopCategory\":[], "+
		"\"AppsTopCatval\": 0.6, "+
		"\"BrowserKeys\":[], "+
		"\"LocationKeys\": [], "+
		"\"UniqueDatesRange\": [4,3,2,1]," +
		"\"UniqueDatesRangeVal\": [1,0.8,0.7,0.6], " +
		"\"AppLimit\": 4,"+
		"\"CutoffVal\": [0.6], " +
		"\"AppUsage\":[0.7], " +
		"\"BrowserValue\":[[0.15, 1.0],[0.12, 0.9],[0.10, 0.85],[0.08, 0.6],[0.04, 0.5],"+
		"[0.005, 0.5],[0.0, 0.0]], " +
		"\"UsageTimeRange\":[300, 800, 1500, 3000, 6000, 12000], " +
		"\"ValueRange\":[[0.02, 0.3],[0.05, 0.4],[0.1, 0.6],[0.12, 0.75],[0.18, 1.0]], " +
		"\"SMSInterest\": 0.0," +
		"\"SMSKeys\":[]}"
		
		};
		
		
		//iterate for all categories and obtain corresponding values
		
		for(int def_index=0; def_index<definition.length ; def_index++)
		{
			// Guards one whole definition, but its catch returns instead of moving on to the next
			// one. A malformed definition string, or an exception thrown out of a helper such as a
			// null app list reaching scoreInterest, skips this definition and every definition
			// after it. The order of the array therefore decides which labels survive a failure.
			try{
			// One definition string per pass; the array order fixes the order of labels in the
			// returned list.
			String iterate_def = definition[def_index];
			// Parsing happens per iteration, so a syntax error in one string surfaces here and,
			// through the outer catch, stops the loop at that index.
			JSONObject json_iterate = new JSONObject(iterate_def);

			// Depending on the definition, this array holds numbers or category names. Here it is
			// only handed to scoreRanges, which yields a zero pair whatever it receives.
			JSONArray json_usage = json_iterate.optJSONArray("AppUsage");
			// Label list. selectCategory walks it by index and reads the cutoff at the same index.
			// If it is longer than CutoffVal, the lookup for the extra label fails inside
			// selectCategory's own try, and only the labels checked before it can be chosen.
			JSONArray interestCat = json_iterate.optJSONArray("InterestCat");
			// These two ranges go only to scoreRanges, whose pair stays zero, so changing their
			// numbers does not move the final score.
			JSONArray browserusageRange = json_iterate.optJSONArray("UsageTimeRange");
			JSONArray browserValRange = json_iterate.optJSONArray("ValueRange");
			// Starting weight of the interest pair. optDouble yields NaN when the key is absent;
			// with a non-empty string list that NaN would carry into the averaged score, and a NaN
			// score reaches no cutoff.
			double weightApp = json_iterate.optDouble("AppWeightage");
			// This package list is used twice: scoreInterest matches the user strings against it,
			// and scoreUsage sums the usage values of the packages it names. Repeated entries
			// change only the usage sum, because the search in scoreInterest stops at the first
			// hit and the loop in scoreUsage does not.
			JSONArray catA = json_iterate.optJSONArray("AppsCatA");
			// Base score set when a user string hits AppsCatA. If a later string hits only
			// AppsCatB, that list's base value replaces it.
			double catAval = json_iterate.optDouble("AppsCatAval");
			// Secondary list. For each string it is searched before AppsCatA, so a package listed
			// in both counts as one hit of each kind and ends with the AppsCatA base value in
			// place.
			JSONArray catB = json_iterate.optJSONArray("AppsCatB");
			double catBval = json_iterate.optDouble("AppsCatBval");
			JSONArray topCategory = json_iterate.optJSONArray("AppTopCategory");
			double topCatval = json_iterate.optDouble("AppsTopCatval");
			// Hit count above which scoreInterest adds its largest boost. optInt returns 0 for a
			// missing key. With a limit of 0, a single AppsCatA hit already exceeds it once the
			// total of hits is above one.
			int limitApp = json_iterate.optInt("AppLimit");
			// Cutoffs paired by index with InterestCat. selectCategory keeps the last label whose
			// cutoff is reached. With the fitness definition's ascending [0.50, 0.80], a score of
			// 0.9 gives the second label and a score of 0.6 the first.
			JSONArray Thresholds = json_iterate.optJSONArray("CutoffVal");
			
			// Zero pair that fills the last two argument slots of selectCategory. Both members are
			// zero, so it adds nothing to the numerator or the denominator of the averaged score.
			double[] locS = blankScores();
			// scoreRanges returns a fresh zero pair whatever its inputs, so this pair also leaves
			// the average unchanged. It goes into the slots named wUsage and scUsageS.
			double[] resultS = scoreRanges(json_usage, interestCat, browserusageRange, browserValRange); 
			// Zero pair for the first two argument slots, named wLoc and scLoc in selectCategory.
			double[] result_smsS = neutralScores(); 
			
			// Returns {score, weight}. Element 0 comes from the app-list hits and is at most 1.0
			// here, because every base value is at most 1.0 and every boost is clamped. Element 1
			// starts from AppWeightage and grows with the hit count. With an empty userKeywords
			// the weight is forced to 0, so this pair drops out of the average.
			double[] interS = scoreInterest(userKeywords, interestCat, weightApp, catA, catAval, catB, catBval, 
					topCategory, topCatval, limitApp); 
			
			// Zero pair for the slots named wSMS and scSMSS.
			double[] smsS = zeroScores();
			
			// usage time is summed over the apps of category A
			double[] usageS = scoreUsage(catA, userUsage); 				
			
			
			// Receives one label, or the empty default, from selectCategory. It is declared
			// outside the inner try so the check after that try can read it.
			String catresult;
			try{
				// Arguments map to parameters strictly by position. result_smsS fills wLoc/scLoc,
				// interS fills wInt/scptS (score, then weight), and smsS fills wSMS/scSMSS.
				// resultS fills wUsage/scUsageS, usageS fills wBrowser/scBrowserS, and locS fills
				// wApp/scAppS. Only interS and usageS can be non-zero, so the score reduces to
				// (s*w + f*u) / (w + u), with s and w from interS and f and u from usageS.
				// Reversing the two members of either pair changes that result.
				catresult = selectCategory(interestCat, result_smsS[0], result_smsS[1], interS[0], interS[1], smsS[0], smsS[1], resultS[0], resultS[1], 
                                        usageS[0], usageS[1], locS[0],locS[1],Thresholds);
			}
			catch(Exception ex){
				// Ends the whole run, not just this definition, and returns the labels gathered
				// for earlier definitions.
				return interests;
			}
			
			// The empty default means no cutoff was reached, including the case where the average
			// came out as NaN. Such definitions add nothing to the list.
			if(catresult!=null && catresult.length()>0)
				interests.add(catresult);
			
			}catch(Exception ex){
				// Same early exit as the inner catch, here for failures while parsing or scoring;
				// later definitions are never visited.
				return interests;
			}
		}
		
		// Reached only when every definition was parsed and scored without an exception. The list
		// then holds up to one label per definition, so at most 23.
		return interests;
	}
	
	/**
	 * Returns a new zero pair on each call, so each caller gets its own array. It supplies the
	 * pair that lands in the wSMS and scSMSS slots.
	 */
	private double[]  zeroScores()
	{
		double[] resultS = new double[2];
		resultS[0] = 0.0;
		resultS[1] = 0.0;
		return resultS;
	}
	
	
	
	/**
	 * Same effect as zeroScores: a new two-element array of zeros, here supplying the pair for the
	 * wApp and scAppS slots.
	 */
	private double[] blankScores()
	{
		double[] resultS = new double[2];
		resultS[0] = 0.0;
		resultS[1] = 0.0;
		return resultS;
	}
	
	/**
	 * One more fresh zero pair, used for the wLoc and scLoc slots of selectCategory.
	 */
	private double[] neutralScores() 
	{ 
		double resultS[] = new double[2];
		resultS[0]=0.0;
		resultS[1]=0.0;
		
		return resultS;
	}
	
	/**
	 * Scores how strongly the user strings match one definition's app lists and returns {score,
	 * weight}. Each string is checked against AppsCatB and then AppsCatA, and hits are counted per
	 * list. The score is the base value of the last list hit. Boosts to score and weight apply
	 * only when the total of hits is above one. Example with the movie definition: two AppsCatA
	 * hits give score 0.59 + 0.15*2 = 0.89 and weight 1.0 + 0.10*2 = 1.2.
	 */
	private double[] scoreInterest(
			ArrayList<String> userKeywords,
			JSONArray interestCat, 
			double wInt,
			JSONArray catA, 
			double catAval, 
			JSONArray catB, 
			double catBval, 
			JSONArray topCategory, 
			double topCatval, 
			int limitApp)
	{
		// Pair returned as {score, weight}. Keep this order, because ProcessUserInfo forwards
		// element 0 before element 1 into selectCategory.
		double[] resultS = new double[2];
		// Stays 0.0 when nothing matches. Otherwise it takes the base value of whichever list
		// produced the latest hit, and the boosts below may then raise it.
		double scptS = 0.0; //interest score
		
		// size() on a null list throws here. Nothing in this method catches that exception, so it
		// ends ProcessUserInfo's loop.
		int size = userKeywords.size();
		
		// Counts AppsCatA hits. A string that appears several times in userKeywords counts once
		// per occurrence. A package repeated inside AppsCatA adds no extra hits, because the
		// search stops at the first match.
		int counterValue = 0;
		// Counts AppsCatB hits, under the same per-occurrence rule as the AppsCatA counter.
		int counterWebsite = 0;
		
		// An empty list skips matching entirely and takes the else branch. That branch zeroes the
		// weight, so the pair contributes nothing to the average.
		if(size > 0)
		{
			// Every string is compared against both lists in full. The counters accumulate across
			// strings, so the boosts below see totals for the whole list, not per string.
			for (int i=0; i<size; i++)
			{
				// A null entry makes equalsIgnoreCase throw inside the per-element try blocks
				// below, so that entry is silently treated as matching nothing.
				String key = userKeywords.get(i);
							
				//for browser website
				for (int k=0; k<catB.length(); k++)
				{
					// The try wraps each element separately. A bad element or a null string only
					// skips that one comparison, and the search goes on with the next element.
					try
					{
						// A non-string element throws on this cast and is skipped by the empty
						// catch, leaving the counter unchanged. The comparison ignores case, so
						// the letter case of package names need not match the user strings.
						String catBName = (String)catB.get(k);
						if(key.equalsIgnoreCase(catBName))
						{
							// The break after this line stops the search at the first equal
							// element, so each string adds at most one AppsCatB hit.
							counterWebsite++;
							// Overwrites any earlier base value. AppsCatA is searched next for the
							// same string, so a package in both lists ends with the AppsCatA
							// value. In the shopping definition, "net.one97.paytm" is in both
							// lists: it sets 0.4 here and then 0.50 below.
							scptS = catBval;
							break;
						}
					}
					catch(Exception ex)
					{
						
					}
				}
				
				
				
				//for app
				for (int t=0; t<catA.length(); t++)
				{	
					try
					{
						// Same per-element cast and case-insensitive comparison as the AppsCatB
						// search. A failure here is swallowed the same way and counts as no match.
						String catAName = (String)catA.get(t);
						if(key.equalsIgnoreCase(catAName))
						{
							// At most one AppsCatA hit per string, for the same break reason as
							// the AppsCatB loop.
							counterValue++;
							// The last match decides across strings. If the final matching string
							// hits only AppsCatB, the score starts from the AppsCatB value even
							// when earlier strings hit AppsCatA.
							scptS = catAval;
							break;
						}
					}
					catch(Exception ex)
					{
						
					}
				}
				
				

			}
			
			// the weight grows with the number of matches
			if((counterValue+counterWebsite) > 1)
			{
				// Runs only inside the block for two or more total hits. Example from the gaming
				// definition, whose packages com.imangi.templerun2 and com.kiloo.subwaysurf are in
				// both lists: those two strings give counterWebsite 2 and counterValue 2 with base
				// 0.45. This branch raises the weight from 1.0 to 1.05 and the score from 0.45 to
				// 0.53.
				if(counterWebsite >=2)
				{
					//TWEAKING: more than one page
					wInt = wInt + 0.05*(counterWebsite-1);
					
					// The guard skips the increment once the score has already reached 1.0.
					if(scptS<1.0)
						scptS = scptS + 0.08*(counterWebsite-1);
					
					// The clamp keeps the score at most 1.0, so later branches start from a
					// bounded value. The weight is never clamped and can grow well beyond its
					// starting value.
					if(scptS>1.0)
						scptS = 1.0;
				}
				// Runs for any AppsCatA hit once the total is above one, including one AppsCatA
				// hit plus one AppsCatB hit. Continuing the gaming example: the weight becomes
				// 1.05 + 0.10*2 = 1.25 and the score 0.53 + 0.15*2 = 0.83.
				if(counterValue>0)
				{
					//TWEAKING: apps found
					wInt = wInt + 0.10*(counterValue);
					
					// Adds 0.15 per AppsCatA hit, so two hits lift a 0.59 base to 0.89.
					if(scptS<1.0)
						scptS = scptS + 0.15*counterValue;
	
					// With four movie hits the sum above is 0.59 + 0.60 = 1.19, which is clamped
					// here to 1.0.
					if(scptS>1.0)
						scptS = 1.0;
				}
					
				// Strictly greater than AppLimit, so with the usual limit of 3 it needs four
				// AppsCatA hits. For four movie hits the weight becomes 1.0 + 0.40 + 0.60 = 2.0,
				// while the score stays at the 1.0 set by the clamp above.
				if(counterValue>limitApp)
				{
					//TWEAKING: apps greater than limit
					wInt = wInt + 0.15*(counterValue);
					// Skipped when the previous branch already clamped the score to 1.0. That is
					// common, since this branch needs more hits than the previous one.
					if(scptS<1.0)
						scptS = scptS + 0.20*counterValue;
							
					// Final clamp. Since every base value in the definitions is at most 1.0, the
					// returned score is never above 1.0.
					if(scptS>1.0)
						scptS = 1.0;
				}
			}
		}
		else
		{
			// With no user strings the weight becomes 0, so in selectCategory this pair adds
			// nothing to the numerator or the denominator. If usage is also zero, the average
			// becomes 0/0.
			wInt = 0.0;
		}
		
		// Exactly one hit in total leaves both values untouched. A lone movie hit returns {0.59,
		// 1.0}, which without usage averages to 0.59 and misses that definition's 0.60 cutoff.
		resultS[0] = scptS;
		// After boosts the weight can far exceed AppWeightage, for example 2.0 for four movie
		// hits. Because selectCategory uses it as this pair's share of the denominator, a large
		// weight lets the interest score outweigh the usage contribution.
		resultS[1] = wInt;
		
		return resultS;
	}
	
	
	/**
	 * Sums the usage values of every map key that equals, ignoring case, an entry of the given
	 * package list; ProcessUserInfo passes AppsCatA. The total then becomes a pair {flag, weight}.
	 * The flag is 1.0 when the total is positive and 0.0 otherwise. The weight steps up by 0.25
	 * for each level in timeLevels that the total exceeds. Example: a total of 1500 exceeds 0, 200
	 * and 1000 but not 2000, giving {1.0, 1.75}.
	 */
	private double[] scoreUsage(
		JSONArray json_usage, 
		HashMap<String, Integer> userUsage)
	{
		// Returned as {flag, weight}. selectCategory multiplies the two and adds the weight to its
		// denominator, so a flag of 1.0 pulls the average toward 1.0.
		double[] resultS = new double[2];
		// Running total of matched usage values, kept as a double across all matches.
		double scptS = 0.0; //total usage time
		
		// Holds one map value at a time; the Integer from the map is unboxed into it before
		// conversion.
		int iUsageTime = 0;
		double DiUsageTime = 0.0;
		
		try
		{
			// A null or empty map leaves the total at 0. That yields the zero pair below and
			// removes usage from the average.
			if(userUsage!=null && userUsage.size()>0)
			{
				// Walks the map keys, not the list entries. Each list entry equal to a key
				// contributes that key's value, so a package listed twice in AppsCatA adds its
				// usage twice; the foodie list holds com.evernote.food three times.
				for (Iterator<String> iterator = userUsage.keySet().iterator(); iterator.hasNext();)
				{ 
					String pack_name = iterator.next();
					// Null or empty keys are skipped before any comparison.
					if(pack_name!=null && pack_name.length()>0)
					{
						// A null package list throws on length() here and lands in the catch
						// below, giving a total of 0.
						for (int j=0; j<json_usage.length(); j++)
						{
							// A non-string list element throws on this cast. The catch below then
							// ends all summing, and only what was already added is kept.
							String active_usage = (String)json_usage.get(j);
	
							// There is no break after a match, so repeated list entries each add
							// the value again.
							if(active_usage!=null && pack_name.equalsIgnoreCase(active_usage) )
							{
								// Unboxing a null map value throws here. As with other failures in
								// this block, summing stops and the partial total is kept.
								iUsageTime = userUsage.get(pack_name);
								DiUsageTime = (double)iUsageTime;
								// Values are added as they are, so a negative value lowers the
								// total. A total of 0 or below counts as no usage.
								scptS = scptS + DiUsageTime; 
							}
						}
					}
				}	
			}
		}
		catch(Exception ex)
		{
			// keep the time summed so far
		}
		
		// Ascending thresholds. The total must be strictly greater than a level to pass it, so a
		// total of exactly 200 passes only level 0.
		int timeLevels[] = {0,200,1000,2000,10000,20000,100000};
		// These defaults stay when no level is passed, which happens for a total of 0 or less.
		double pScore = 0.0;
		double impVal= 0.0;
		double wUsage = 0.0;
		
		// There is no break: every passed level overwrites the results, and because the levels
		// ascend the last passed one decides. A total of 0 passes none and leaves {0.0, 0.0}. A
		// total above 100000 passes all seven levels, for a weight of 1.0 + 7/4 = 2.75.
		for(int y=0; y<timeLevels.length; y++)
		{
			if(scptS>timeLevels[y])
			{
				// Counts the passed levels in quarters: passing only level 0 gives 0.25, and
				// passing up to level 2 gives 0.75.
				pScore = (y+1)/4.0;
				// The weight is 1 plus those quarter steps, so it ranges from 1.25 to 2.75
				// whenever any level is passed.
				impVal = 1.0 + pScore;
				// Any passed level sets the flag to 1.0. selectCategory multiplies the flag with
				// impVal, so a positive total adds impVal to both the numerator and the
				// denominator.
				wUsage = 1.0;
			}
		}
		
		// Flag first, weight second, matching the positional use in selectCategory, where these
		// fill the wBrowser and scBrowserS slots.
		resultS[0] = wUsage;
		resultS[1] = impVal;
		
		return resultS;
	}
	
	/**
	 * Returns a new two-element zero array and reads none of its four arguments. The AppUsage,
	 * InterestCat, UsageTimeRange and ValueRange arrays that ProcessUserInfo passes therefore have
	 * no effect on the score. Its pair fills the wUsage and scUsageS slots of selectCategory.
	 */
	private double[] scoreRanges(
			JSONArray json_usage,
			JSONArray browserKeys,
			JSONArray browserusageRange, 
			JSONArray browserValRange)
	{
		// Java zero-fills a new double array, so both members are 0.0 and the pair adds nothing to
		// the average.
		double[] resultvec = new double[2];
		
		return resultvec;
	}
	
	
	/**
	 * Combines six pairs into one score and returns the label whose cutoff that score reaches, or
	 * the empty default. The score is the sum of first*second over all pairs, divided by the sum
	 * of the second values: an average of the first values weighted by the second. Movie example:
	 * interest {0.89, 1.2} and usage {1.0, 1.75} give (1.068 + 1.75) / 2.95 ≈ 0.955, above the
	 * 0.60 cutoff.
	 */
	private String selectCategory( JSONArray interestCat, double wLoc, double scLoc, double wInt, double scptS, 
			double wSMS, double scSMSS, double wUsage,  double scUsageS, double wBrowser, double scBrowserS,
			double wApp, double scAppS, JSONArray Thresholds)
	{
		// Returned when no cutoff is reached, or when reading the labels fails before any match.
		// ProcessUserInfo drops this value.
		String userInterest = "";
		
		// Only the second values form the denominator. When all of them are 0, as with no user
		// strings and no usage, the result is 0.0/0.0 = NaN, which fails every >= test below. When
		// user strings are present but hit nothing, the score is u / (w + u). For the movie
		// definition with usage weight 1.75 and weight 1.0, that gives 1.75 / 2.75 ≈ 0.636, which
		// passes 0.60.
		double allInterestScore = (wInt*scptS+ wLoc*scLoc+ wSMS*scSMSS+ wUsage*scUsageS+ wBrowser*scBrowserS+ wApp*scAppS)/(scLoc+scptS+ scSMSS+ scUsageS+ scBrowserS+ scAppS);
		// The try covers only the label walk. Dividing doubles cannot throw, so a NaN score still
		// reaches this loop and simply matches no cutoff.
		try
		{
			// The loop runs over labels, not cutoffs, so extra cutoffs are ignored. A missing
			// cutoff makes get() throw, and the catch keeps whatever label was already picked.
			for(int i=0; i<interestCat.length(); i++)
			{
				// Casting the Object to double works only for a boxed Double. Any other number
				// type makes the cast throw, which ends the loop through the empty catch.
				double cutVal = (double)Thresholds.get(i);
				
				// Inclusive comparison: a score equal to the cutoff counts as reached.
				if(allInterestScore >= cutVal)
				{
					// A later label overwrites an earlier one instead of ending the loop. Gaming
					// example: a score of 0.83 against [0.5, 0.85] passes only the first cutoff,
					// giving CasualGamer; a score of 0.9 would give Gamer.
					userInterest = (String)interestCat.get(i);
				}	
			}
		}
		catch(Exception ex)
		{
			
		}
		
		// Returns a single label even for two-label definitions, so one definition never adds more
		// than one entry to the result list.
		return userInterest;
	}
	
	
}
