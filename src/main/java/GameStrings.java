/**
 * Holds every piece of on-screen text as static arrays, all selected by one mutable language slot,
 * so switching language is a single assignment to `language`. Flat arrays hold one string per
 * slot. Two-dimensional tables put a menu item or row index in front of the slot. The
 * three-dimensional tables group those per-slot arrays into pages of lines, read as
 * table[page][row][language], except rankNames, which puts the language before a two-line pair.
 * Static fields initialize in textual order, so each grouping table sits below the arrays it lists
 * and holds references to them, not copies; aboutPages also reads vietnam.versions during class
 * initialization.
 */
public class GameStrings {
	/**
	 * Slot index shared by every lookup; 0 selects the first column. It is static and not final,
	 * so one assignment changes the text returned everywhere at once. Each array defined in this
	 * class has exactly five slots, so only 0 to 4 are valid; any other value, including a
	 * negative byte, makes the next read throw ArrayIndexOutOfBoundsException.
	 */
	static byte language=0;
	//--- Single languages ---//

	static final String[][] languageNames = {

	     // VIETNAMESE , FRENCH, GERMAN, ITALIAN, SPANISH 

		 {"Tiêng viêt", "Tiêng viêt","Tiêng viêt","Tiêng viêt","Tiêng viêt" }, // "Tiêng viêt"
		
		 {"Pháp","Pháp", "Pháp","Pháp","Pháp" },   // "Pháp"
		
		 {"Đức","Đức","Đức","Đức","Đức" }, // "Đức"
		
		 {"Ý","Ý", "Ý", "Ý","Ý" }, // "Ý"
		
		 {"Tây Ban Nha", "Tây Ban Nha", "Tây Ban Nha","Tây Ban Nha", "Tây Ban Nha" } // "Tây Ban Nha"
	};

	// --- Main Menu Items ---//
	static final String[][] mainMenuItems = {
		//mainNewGameItem						1
		{"Tro choi moi", 	"J O U E R", 		"N E U.  S P I E L",	"NUOVA PARTITA",	"J U G A R" },			//New Game
		
		//mainOptionsItem						2
		{  "Tùy chon","Tùy chon", "Tùy chon", "O P Z I O N I", "O P C I O N E S" },	//Options
		
		//mainHelpItem						3
		{"Huõng dân",	"Giúp đỡ", 			"H I L F E", 		"G U I D A", 			"A Y U D A" },				//Help
		
		//mainAboutItem						4
		{"Gioi thieu", "GIỚI THIỆU", 		"THÔNG TIN", 		"THÔNG TIN", 		"A C E R C A  D E"},				//About
		
		//mainQuitItem						5
		{"Thoát", 		"Q U I T T E R", 	"B E E N D E N", 	"E S C I", 			"S A L I R"}			//Quit
	};
	/**
	 * Flat label read as cheatMessage[language] with no row index, unlike the menu tables above,
	 * which need a row index first.
	 */
	static final String[] cheatMessage = { "Cheat On", "Avec triche", "Cheat aktiviert",	"Trucco Sì", 		"Trucos"};		//Cheat On Label
	/**
	 * soundLabel, onLabel and offLabel line up by position, so slot n of all three belongs to the
	 * same language and a new language must go into the same position in each.
	 */
	static final String[] soundLabel = { "Am thanh", "S O N", "T O N", "A U D I O", "S O N I D O"};					//Sound Title
	static final String[] onLabel = { "Mo", "O U I", "A N", "S Ì", "S Í" };							//On Label
	static final String[] offLabel = { "Tat", "N O N", "A U S", "N O", "N O" };							//Off Label
	/**
	 * gameLabel and endLabel are separate arrays read at the same slot. An entry may be the empty
	 * string, as endLabel's third slot is, which is still a non-null String, so code can measure
	 * or draw it without a null check.
	 */
	static final String[] gameLabel = {"Tro choi", "P A R T I E", "S P I E L E N D E", "F I N E", "P A R T I D A" };			//Game Label
	static final String[] endLabel = { "Ket thuc", "T E R M I N É E", "", "P A R T I T A", "T E R M I N A D A" };				//End Label
	/**
	 * Entries ending in a period are shortened forms. This class does no wrapping or truncation,
	 * so whatever string is stored here is returned exactly as written.
	 */
	static final String[] mainMenuLabel = { "Menu chinh", "MENU PRINC.", "HAUPTMENÜ", "MENU PRINC.", "MENÚ PPAL." };			//Main Menu
	static final String[] continueLabel = { "Tiêp tuc", "CONTINUER", "WEITER", "CONTINUA", "CONTINUAR" };						//Resume
	/**
	 * Unlike most labels here, the entries are not in spaced capitals; the stored text is returned
	 * as is.
	 */
	static final String[] selectLabel = { "chon", "chon","chon", "Chon", "Chon"};									//Select
	/**
	 * yesLabel and noLabel line up by slot, so adding or reordering a language means changing both
	 * arrays at the same position.
	 */
	static final String[] yesLabel = { "Có", "CÓ", "J A", "S Ì", "S Í" };										//Yes
	static final String[] noLabel = { "N O","KHÔNG", "N E I N", "N O", "N O" };									//No
	/**
	 * Its text overlaps mainMenuItems' last row in some slots, but it is a distinct array object,
	 * so editing one does not change the other.
	 */
	static final String[] exitLabel = { "Thoát", "QUITTER", "B E E N D E N", "E S C I", "S A L I R" };						//Quit
	static final String[] backLabel = { "Tro ve", "RETOUR", "Z U R Ü C K","I N D.", "V O L V E R" };						//Back
	static final String[] hideLabel ={ "Lâp", "CACHER", "VERST.", "NASCONDITI", "ESCOND." };							//Hide
	/**
	 * The same string in several slots is allowed; each slot is read on its own.
	 */
	static final String[] pauseLabel = { "Dung", "Dung", "Dung", "PAUSA", "PAUSA" };									//Pause
	/**
	 * Single-word label; the longer reload instructions are the reloadHint arrays further down.
	 */
	static final String[] reloadLabel = { "RELOAD", "RECHARGER", "NACHLADEN", "RICARICA", "RECARGAR" };				//Reload
	/**
	 * Label for a single kill event; the plural results-screen labels are the separate
	 * doubleKillsLabel and tripleKillsLabel arrays further down.
	 */
	static final String[] doubleKillLabel = { "Giet 2 mang", "DOUBLE COUP", "DOPPELTREFFER", "DOPPIA UCCISIONE", "MUERTE DOBLE" };					//Double Kill
	static final String[] tripleKillLabel = { "Giet 3 mang", "TRIPLE COUP", "DREIFACHTREFFER", "TRIPLA UCCISIONE", "MUERTE TRIPLE" };				//Triple Kill
	/**
	 * Despite the plural name this is one flat five-slot array, one message per language, read as
	 * streakBonusMessages[language].
	 */
	static final String[] streakBonusMessages = { "Ban lêch!", "TOP DE FORME !", "IM RAUSCH!", "MAX EFFICIENZA!", "¡EN LA ZONA!"};	//Top De form!
	/**
	 * Single label per slot; no row index.
	 */
	static final String[] medPackLabel = { "MEDI PACK", "SOINS", "VERBANDKASTEN", "KIT SALUTE", "BOTIQUÍN" };						//Medi Pack
	/**
	 * The prompt is split over this array and pressAnyKeyPrompt2, read at the same slot as two
	 * lines. The break point differs by slot, so a translation has to be divided between both
	 * arrays, not put into one.
	 */
	static final String[] pressAnyKeyPrompt1 = { "Bấm một phím bât ki", "App. sur une tche", "Zum Fortfahren", "Premi un tasto", "Pulsa una tecla" };//Press Any Key 1
	/**
	 * Second half of the prompt begun in pressAnyKeyPrompt1; the two halves must stay aligned by
	 * slot.
	 */
	static final String[] pressAnyKeyPrompt2 = { "để tiếp tục.", "pour reprendre.", "Taste drücken.", "per riprendere.", "para continuar." };  //Press Any Key 2
	
	// --- Location Names --- // 
	static final String[][] locationNames = {
		{ "Trai", "CAMP DE BASE", "BASISLAGER", "CAMPO BASE", "CAMPAMENTO" },		//Base Camp
		
		{ "Rung 1","Rung 1", "DSCHUNGEL 1",	    "GIUNGLA 1", "JUNGLA 1" },		//Jungle 1
		
		{ "Rung 2", "Rung 2", "DSCHUNGEL 2", "GIUNGLA 2", "JUNGLA 2" },				//Jungle 2
		
		{ "làng", "làng", "DORF", "VILLAGGIO", "ALDEA"},							//Village
		
		{ "Tro ve", "RETOUR", "ZURÜCK", "INDIETRO", "VOLVER" }						//Exit
	};
	// --- Pause Menu Items ---//
	static final String[][] pauseMenuItems = {
		{"Tiep tuc", "R E P R E N D R E", "W E I T E R", "R I P R E N D I", "SEGUIR" },			//Resume
		
		{"Tùy chon","Tùy chon", "Tùy chon", "O P Z I O N I", "O P C I O N E S" },				//Option
		
		{"Thoat", "Q U I T T E R", "A B B R E C H E N", "E S C I", "ABANDONAR" }				//Quit
	};

	
	//help screen Mission Briefings
	//*****************//
	static final String[][] missionBriefingText1 = {
		 {" Mission Briefing", "Sứ mệnh", "Đoàn công tác, tại cuộc họp báo", "InStr. nhiệm vụ", "Nhiệm vụ báo cáo" }, 	//Mission Briefing
		 {"", "", "", "", "" }, 	//Blank
		 {"Hai tù binh chiến tranh đang được","Deux PG sont détenus","In einem nahen Dorf","Ci sono 2 prigionieri","Dos prisioneros de "},
		 {"tổ chức tại một ngôi làng","dans un village", "werden zwei Kriegsge-", "di guerra in un", "guerra están retenidos"}, 
		 {"gần đó. Tiếp tục","proche. Atteignez", "fangene festgehalten.", "villaggio vicino.", "en una aldea cercana."}, 
		 {"đến đường, nhưng","la route, mais",        "Geh zur Straße, aber", "Vai per strada, ma",	    "Ve hacia la carretera "},
		 {"xem ra cho","attention aux",                "achte dabei auf", "fai attenzione alle", "nhưng hãy cẩn thận"}, 
		 {"cuộc phục kích.","embuscades.",             "Hinterhalte.",    "imboscate.", "con las emboscadas."},
	};		
	/**
	 * Second briefing page with the same layout as missionBriefingText1, read as
	 * missionBriefingText2[row][language]. It has five rows where the first page has eight, so a
	 * loop over rows must use each page's own length.
	 */
	static final String[][] missionBriefingText2= {
		 {"Người đứng đầu các con đường","Allez vers le sentier",                  "Geh zum Pfad,", "Vai al sentiero ma",   "Sigue el camino pero" },
	     {"nhưng ở ngoài khơi","mais ne restez pas",                                       "bleib aber von der", "stai alla larga dalla", "no vayas por la"},		                              
		 {"đường bộ.","sur la route.",                                                     "Straße weg.", "strada.",  "carretera."},	
		 {" qua","Di chuyển trong",                                                        "Kämpf dich durch", "Attraversa la", "Camina a través de"},
		 {"các khu rừng.","la jungle.",                "den Dschungel.", "giungla.", "la jungla."}
	};	
	
    /**
     * missionBriefingTexts[page][row][language] picks a briefing line; page 0 is
     * missionBriefingText1 and page 1 is missionBriefingText2. Both are stored by reference, so
     * edits to either page show here. It must stay below both declarations, or javac rejects it as
     * an illegal forward reference.
     */
    static final String[][][] missionBriefingTexts = {missionBriefingText1, missionBriefingText2};
	
	//*****************//
	// Game Hints
	static final String[] safeHintLine1 ={ "Bạn đang an toàn ở đây," ,"Vous êtes caché mais","Du bist sicher, kannst","Qui sei al sicuro, ma","Estarás a salvo pero"};				//Hint 1
	/**
	 * Second line of hintRows[0]; navKeysHint1 and navKeysHint2 follow it in that row before the
	 * closing null.
	 */
	static final String[] safeHintLine2 ={"nhưng bạn không thể ban.","ne pouvez pas tirer.","aber nicht schiessen.","non puoi sparare.","no puedes disparar."};                                   ///Hint 2
	/**
	 * Third line of hintRows[0]; the sentence continues in navKeysHint2.
	 */
	static final String[] navKeysHint1 ={"Sử dụng các phím điều hướng","Placez-vous avec","Nimm mit den Navigat.-","Vai alla posizione con" ,"Para situarte, usa las"};		//Hint 3
	static final String[] navKeysHint2 ={"để có được vào vị trí.","les touches de nav.","tasten Position ein.","i tasti di navigaz.","teclas de navegación."};															//Hint 4
	/**
	 * navHintLine1, lockOnHint1 and lockOnHint2 form hintRows[1], one sentence spread over three
	 * line arrays.
	 */
	static final String[] navHintLine1 ={"Sử dụng các chuyển hướng","Touches de nav. Pour","Mit den Navigat.tasten","Usa i tasti di navigaz.","Usa las teclas de"};
	static final String[] lockOnHint1 ={"chìa khóa để khóa vào","verrouiller sur","kannst du verschiedene","per agganciare","navegación para"};
	static final String[] lockOnHint2 ={"kẻ thù khác nhau.","différents ennemis.","Gegner anvisieren.","diversi nemici.", "apuntar al enemigo."};
	/**
	 * The only one-line hint: hintRows[2] is {fireHint, null}.
	 */
	static final String[] fireHint ={"Bâm [5] để bắn.","Tirez avec FEU.","Drück die Schusstaste.","Usa FUOCO per sparare." ,"FUEGO para disparar."};  //"Press 5 or FEU to fire."              
	/**
	 * hideHint1 and hideHint2 form hintRows[3].
	 */
	static final String[] hideHint1 ={"Bấm lại ","Tche sél. gauche","Drück zum Verstecken","Bạn có thể ẩn với","Pulsa la T. sel. izq."};
	static final String[] hideHint2 ={"Key để ẩn lại.","pour se cacher encore.","die linke Ausw.taste.","tasto funz. sinistro.","para esconderte."};
	/**
	 * objectiveHint1 to objectiveHint3 form hintRows[4], the second of the two three-line hints.
	 */
	static final String[] objectiveHint1 ={"Đánh bại tất cả kẻ thù tại","Vainquez les ennemis","Erreiche den nächsten","Batti i nemici a ogni","Vence a los enemigos "};
	static final String[] objectiveHint2 ={"mỗi chướng ngại vật để","à chaque barricade","Level durch Töten der " ,"barricata per passare","de cada barricada para"};
	static final String[] objectiveHint3 ={"tiến tới các khu vực kế tiếp.","pour progresser.", "Gegner an Barrikaden.","all'area successiva.","pasar a otra área."};	
	/**
	 * reloadHint1 and reloadHint2 form hintRows[5]; the reloadHint3 to reloadHint10 arrays further
	 * down belong to a help page instead.
	 */
	static final String[] reloadHint1 ={"Bấm 1 hoặc 3 để thay dan","App. sur 1 ou 3 pour","Mit 1 oder 3 kannst du","Premi 1 o 3","Pulsa 1 ó 3 para"};
	static final String[] reloadHint2 ={"M16 của bạn bất kỳ lúc nào.","recharger votre M16.","dein M16 nachladen.","per ricaricare l'M16.","recargar tu M16."};
	
	/**
	 * Six hints, each a row of per-slot line arrays closed by a null that marks where its lines
	 * stop. Example: hintRows[1] holds navHintLine1, lockOnHint1 and lockOnHint2, then null at
	 * index 3, so that hint has three lines. In this table null appears only as the last element
	 * of a row, so each row's length is its line count plus one.
	 */
	static final String[][][] hintRows = {
		{safeHintLine1, safeHintLine2, navKeysHint1, navKeysHint2, null},
		{navHintLine1, lockOnHint1, lockOnHint2, null},
		{fireHint, null},
		{hideHint1, hideHint2, null},
		{objectiveHint1, objectiveHint2, objectiveHint3, null},
		{reloadHint1, reloadHint2, null}
	};
	
	/**
	 * Heading stored as row 0 of every page in helpPages. The same array object is reused nine
	 * times, so changing one entry retitles all help pages. It matches mainMenuItems row 2 but is
	 * a separate array.
	 */
	static final String[] helpLabel = { "Huõng dân","Giúp đỡ", "H I L F E", "G U I D A", "A Y U D A" };
	
	/**
	 * Heading stored as row 0 of all four aboutPages, shared by reference in the same way
	 * helpLabel is.
	 */
	static final String[] aboutLabel = { "Gioi thieu","GIỚI THIỆU","THÔNG TIN", "THÔNG TIN",	"A C E R C A  D E"  };




	
	// --- Help screen pages ---
	
	//*****************//
	// Make sure all text layouts look good if you are changing anythning here!
	static final  String[] introText1 =     {"Đi một nhiệm vụ thành","En mission dans la", "Deine Mission führt in", "Affronta la giungla in","Acepta esta misión "};
	/**
	 * introText1 to introText9 are rows 1 to 9 of helpPages[0], in declaration order.
	 */
	static final  String[] introText2 =     {"trong rừng rậm, qua", "jungle sur quatre", "vier Leveln durch den", "4 livelli dietro le","en la jungla. Supera "};
	static final  String[] introText3 =     {"bốn cấp độ sâu", "niveaux derrière les", "Dschungel. Weit hinter", "linee nemiche per","cuatro niveles y"};
	static final  String[] introText4 =     {"behind enemy lines",            "dòng kẻ thù, bạn", "den feindlichen Linien", "salvare 2 prigionieri","enfréntate a los"};
	static final  String[] introText5 =     {"để giải cứu hai tù binh chiến tranh.",            "devez sauver deux PG.", "musst du zwei Kriegs-",  "di guerra.",                    "enemigos para rescatar"};
	static final  String[] introText6 =     {"Bạn sẽ tự động",            "Vous passez d'une", "gefangene befreien.", "Andrai automaticamente","hai tù nhân."};
	static final  String[] introText7 =     {"chạy từ một vị trí thuận lợi",            "position à l'autre", "Du rennst automatisch", "da un punto strategico","Automáticamente"};
	static final  String[] introText8 =     {"Điểm đến kế tiếp.",            "automatiquement.", "von einem Aussichts-", "kế tiếp.","pasarás de un punto"};
	/**
	 * Only some slots use this ninth row; the others hold an empty string. That keeps help page 0
	 * at ten rows for every slot while the text of those slots ends one row earlier.
	 */
	static final  String[] introText9 =    {"",            "",            "punkt zum nächsten.", "","estratégico a otro."};
	
	/**
	 * directionHint1 to directionHint5 are rows 1 to 5 of helpPages[1]. rememberHint1 to
	 * rememberHint5 follow as rows 6 to 10, giving that page eleven entries, the most of any help
	 * page.
	 */
	static final  String[] directionHint1 =   {"Di chuyển theo hướng", "Suivez les flèches",             "Beweg dich in die", "Vai nella direzione", "Sigue la dirección que" };
	static final  String[] directionHint2 =   {"thể hiện bởi các mũi tên để", "pour vous positionner",            "Richtung der Pfeile,", "indicata dalle frecce", "indican las flechas y" };
	static final  String[] directionHint3 =   {"có được vào vị trí để cháy.", "et tirer.",           "um Schussposition einzu-", "per poter fare fuoco." ,"prepárate para"};
	static final  String[] directionHint4 =   {"Sử dụng các chuyển hướng", "Déplacez-vous avec",    "nehmen. Beweg dich mit","Usa i tasti di", "disparar. Usa las"};
	/**
	 * Last direction row; in some slots the sentence carries on into rememberHint1.
	 */
	static final  String[] directionHint5 =   {"phím để di chuyển.", "les touches de nav.",         "den Navigationstasten.", "navigazione per", "teclas de navegación " };
	
	/**
	 * A sentence can start mid-row. The fourth slot here continues directionHint5, so line breaks
	 * are not aligned across slots and have to be edited column by column.
	 */
	static final  String[] rememberHint1 =    {"Nhưng xin nhớ: Nếu bạn", "Note : si vous pouvez","Und vergiss nicht:", "muoverti. Ricorda: se", "para moverte. Pero"};
	static final  String[] rememberHint2 =   {"có thể bắn đối phương,", "tirer, on peut vous", "Wenn du den Gegner", "puoi colpire, puoi", "recuerda que si puedes"};
	static final  String[] rememberHint3 =   {"họ có thể bắn bạn!", "tirer dessus aussi.",           "treffen kannst, kann", "anche essere colpito!", "disparar al enemigo"};
	/**
	 * Non-empty only in the third and fifth slots; the other slots leave this row blank.
	 */
	static final  String[] rememberHint4 =   {"",            "",            "Ông cũng đáp ứng.","","ellos también."};
	/**
	 * All five entries are empty, so this row is a blank last line on help page 1 in every slot.
	 */
	static final  String[] rememberHint5 =   {"",            "",            "", "","" };
	
	/**
	 * onceInPositionHint1 to onceInPositionHint3 are rows 1 to 3 of helpPages[2]. The
	 * autoTargetHint and fireButtonHint rows follow, for ten entries in all.
	 */
	static final  String[] onceInPositionHint1 = {"Once in position,",  "Une fois placé,", "Wenn du in der Position",   "Liên vị trí,", "Una vez en posición, " };
	static final  String[] onceInPositionHint2 = {"use the navigation", "visez avec les", "bist, ziele mit den", "Mục đích với các phím mũi tên", "usa las teclas de " };
	static final  String[] onceInPositionHint3 = {"keys to target.",    "touches de navigation.", "Navigationstasten.",                "chuyển hướng.", "navegación para"};
	
	/**
	 * Rows 4 to 6 of helpPages[2]. The fifth slot's first row ends a sentence begun in
	 * onceInPositionHint3.
	 */
	static final  String[] autoTargetHint1 =     {"Các chéo tóc sẽ", "La cible se", "Ziele in der Nähe",            "Il mirino aggancia", "apuntar."};
	static final  String[] autoTargetHint2 =     {"khóa trên cho bất kỳ lân cận", "verrouille", "werden automatisch", "automaticamente i", "El visor se fijará en "};
	static final  String[] autoTargetHint3 =     {"mục tiêu tự động.","automatiquement.", "anvisiert.", "bersagli vicini.", "los objetivos cercanos"};
	
	/**
	 * Rows 7 to 9 of helpPages[2]. Later rows are empty in slots whose text fits on fewer lines.
	 */
	static final  String[] fireButtonHint1 =    {"Bam FIRE để bắn", "Tirez avec FEU.", "Drück zum Schießen", "Per sparare usa FUOCO.", "automáticamente."};
	static final  String[] fireButtonHint2 =    {"",         "",            "nút (5).", "","Pulsa FUEGO para"};
	/**
	 * Only the fifth slot has text here; the other slots show a blank row at the end of help page
	 * 2.
	 */
	static final  String[] fireButtonHint3=     {"",         "",            "", "", "bắn."};
	
	/**
	 * softKeyHint1 to softKeyHint3 are rows 1 to 3 of helpPages[3], followed by escapeHint1 to
	 * escapeHint3 and advanceHint1 to advanceHint2.
	 */
	static final  String[] softKeyHint1 =       {"Bấm lại ","Touche de sél. gauche","Drück die linke Ausw.-" ,"Con il tasto funz. ","Pulsa la T. sel. izq."};
	static final  String[] softKeyHint2 =       {"Key để ẩn nữa,","pour se cacher encore,",   "taste, um dich wieder","sinistro nasconditi","để bảo vệ chống lại"};
	static final  String[] softKeyHint3 =       {"an toàn cháy đối phương.","à l'abri des tirs.","vor dem Gegner zu ","al sicuro dai nemici.","el fuego enemigo."};
	
	/**
	 * Rows 4 to 6 of helpPages[3]. In the third slot this row starts by finishing the sentence
	 * from softKeyHint3.
	 */
	static final  String[] escapeHint1 =        {"Hãy chọn ra khỏi","Tirez pour bien", "verstecken. Schieß die", "Abbatti i nemici fino","Acaba con los enemigos"};
	static final  String[] escapeHint2 =        {"kẻ thù cho đến khi bạn","nettoyer le secteur", "Gegner ab, bis die",   "a sgomberare tutta","para superar la zona"};
	static final  String[] escapeHint3 =        {"rõ ràng khu vực, để","et pouvoir passer", "Gegend sicher ist, und",   "l'area e passare al","y continuar hasta"};
	/**
	 * Rows 7 and 8 of helpPages[3], the last two entries on that page.
	 */
	static final  String[] advanceHint1=        {"tiến tới", "à la position",   "mach dich auf den Weg", "punto strategico","el siguiente punto"};
	static final  String[] advanceHint2 =       {"tiếp theo vị trí thuận lợi.",  "suivante.",            "zum nächsten.", "successivo.","estratégico."};
	static final  String[] advanceHint3 =       {"",  "",            "Aussichtspunkt..", "","" };
	
	/**
	 * ammoHint1 to ammoHint4, ammoCornerLabel and ammoDisplayHint are rows 1 to 6 of helpPages[4],
	 * which has seven entries with its heading.
	 */
	static final  String[] ammoHint1 =          {"Bạn có thể xem như thế nào", "Les munitions dont",  "In der rechten oberen", "Puoi vedere quante", "Puedes ver cuánta"};
	static final  String[] ammoHint2 =          {"nhiều đạn bạn", "vous disposez",         "Ecke des Displays", "munizioni hai", "munición tienes en"};
	static final  String[] ammoHint3 =          {"Hiện tại có","s'affichent", "siehst du, wie viel",  "a disposizione", "cada momento en "};
	
	static final  String[] ammoHint4 =        {"Thay dan", "en haut", "Munition sich in",  "nel caricatore", "la esquina superior" };
	/**
	 * Despite its name, this is an ordinary line of the ammo paragraph and is read the same way as
	 * the ammoHint rows.
	 */
	static final  String[] ammoCornerLabel =   {"right hand corner ", "à droite", "vũ khí của bạn.",  "nell'angolo in alto a", "derecha de la"};
	static final  String[] ammoDisplayHint =   {"of the display.","de l'écran.","", "bên phải của màn hình.", "pantalla."};
	
	/**
	 * reloadHint3 to reloadHint10 are rows 1 to 8 of helpPages[5]. They are separate arrays from
	 * reloadHint1 and reloadHint2, which belong to hintRows.
	 */
	static final  String[] reloadHint3 =       {"Bạn có thể thay dan ","Rechargez quand vous", "Du kannst nachladen," ,"Puoi ricaricare ogni", "Puedes recargar"};
	static final  String[] reloadHint4 =       {"thường xuyên như bạn muốn,", "voulez mais cela prend",  "sooft du willst.", "volta che vuoi, ma", "siempre que quieras"};
	static final  String[] reloadHint5 =       {"nhưng dang thay dan", "du temps. Faites", "Das Nachladen kostet", "ricordati che", "pero recargar lleva"};
	static final  String[] reloadHint6 =       {"cần có thời gian, vì vậy", "attention à ne pas",        "jedoch Zeit, pass also", "richiede tempo; stai","tiempo. Ten cuidado "};
	static final  String[] reloadHint7 =       {"cẩn thận không để có được", "vous retrouver pris",   "auf, dass du nicht", "attento a non farti", "y que no te pillen "};
	static final  String[] reloadHint8 =       {"bắt ra trong","au milieu d'une",   "mitten in einem ", "sorprendere nel mezzo", "desprevenido en"};
	static final  String[] reloadHint9 =       {"giữa một cuộc chiến ruc lua","fusillade.", "Schusswechsel", "di uno scontro.", "medio de un tiroteo."};
	/**
	 * Non-empty only in the third slot, whose text needs one more line than the others.
	 */
	static final  String[] reloadHint10 =      {"",         "",            "nachladen musst.","",""};
	
	
	//*****************//
	static final  String[] grenadeHint1 =      {"Để sử dụng lựu đạn", "Bấm 0 để", "Zum Verwenden einer", "Per usare una granata","Para usar una granada"};
	/**
	 * grenadeHint1 to grenadeHint6 are rows 1 to 6 of helpPages[6].
	 */
	static final  String[] grenadeHint2 =      {"bấm 0.","utiliser une grenade.", "Granate drück 0.","premi 0. Ricordati", "pulsa 0."};
	static final  String[] grenadeHint3 =      {"Đừng quên lâp de tranh dan,", "Mettez-vous à l'abri", "Vergiss aber nicht,", "di nasconderti,", "No olvides ponerte"};
	static final  String[] grenadeHint4 =      {"như bạn không muốn", "pour ne pas vous", "dich zu verstecken,", "se non vuoi subire", "a cubierto si no"};
	static final  String[] grenadeHint5 =      {"bị tổn thương quá.","faire blesser.",   "du willst ja nicht","danni anche tu.", "quieres que te"};
	/**
	 * Empty in three slots, which end the grenade paragraph one row earlier.
	 */
	static final  String[] grenadeHint6 =      { "",         "",          "auch verletzt werden.", "", "hagan daño."};
	
	/**
	 * scoreHint1 to scoreHint8 are rows 1 to 8 of helpPages[7], nine entries with the heading.
	 */
	static final  String[] scoreHint1 =        {"Các bạn nhanh hơn", "Plus vite vous tuez,", "Je schneller du die",          "Più rapidamente spari", "Cuanto más rápido"};
	static final  String[] scoreHint2 =        {"bắn đối phương,", "plus vite vous gagnez",     "Gegner erschießt,",   "ai nemici, prima", "acabes con el enemigo,"};
	static final  String[] scoreHint3 =        {"các bạn nhanh hơn tăng", "de galons. Les", "nhanh hơn", "aumenta il tuo grado.", "más rápido ascenderás"};
	static final  String[] scoreHint4 =        {"up the ranks. All the",  "meilleurs combattants","steigst du in der",    "Tutti i migliori",   "de rango. Los"};
	static final  String[] scoreHint5 =        {"tốt nhất là máy bay chiến đấu", "sont tous",     "Rangordnung nach", "combattenti sono", "mejores luchadores"};
	static final  String[] scoreHint6 =           {"In The Zone.", "au top de forme.", "oben. Die besten", "molto concentrati.", "están en La Zona."};
	/**
	 * scoreHint7 and scoreHint8 have text only in the third slot; the other slots show two blank
	 * rows there.
	 */
	static final  String[] scoreHint7 =        {"","",       "Kämpfer befinden sich",  "","" };
	static final  String[] scoreHint8 =        {"","",        "im Rausch.", "","" };
	
	//*****************//
	static final  String[] pauseHint1 =         {"Quyền Soft Key", "Touche de sélection", "Mit der rechten",  "Il tasto funzione ","La tecla de selección"};
	/**
	 * pauseHint1 to pauseHint6 are rows 1 to 6 of helpPages[8], the last help page.
	 */
	static final  String[] pauseHint2 =         {"sẽ tạm dừng", "droite pour mettre",     "Auswahltaste kannst", "destro mette in pausa", "derecha detendrá "};
	static final  String[] pauseHint3 =         {"trò chơi, cho phép bạn","en pause, afin de",   "du das Spiel unter-",   "il gioco e ti permette",  "la partida y podrás"};
	static final  String[] pauseHint4 =         {"to either",  "tiếp tục",                        "brechen und später",          "di riprendere o",   "decidir si quieres"};
	static final  String[] pauseHint5 =         {"tiếp tục hay từ bỏ","ou quitter",      "fortfahren oder das",   "di abbandonare",            "continuar o abandonar"};
	static final  String[] pauseHint6 =         {"các trò chơi.","la partie.",             "Spiel beenden.",   "la partita.",              "la partida."};

	// --- CREDITS ---
	static final  String[] programmerRole =           {"Dẫn lập trình", "Resp. Programmes", "Programmierung", "Programmatore capo","Programador ppal."};
	/**
	 * Name row under programmerRole on aboutPages[1]; the same string sits in every slot, so all
	 * languages show identical text.
	 */
	static final  String[] programmerName =     {"Jonas Wendt", "Jonas Wendt", "Jonas Wendt", "Jonas Wendt","Jonas Wendt"};
	/**
	 * All entries are empty, so on aboutPages[1] this acts as a blank spacer row between the
	 * programmer and design groups.
	 */
	static final  String[] programmerRoleExtra ={"",  "",   "", "","" };
	
	//*****************//
	static final  String[] designRole =        {"Thiết kế","Concept", "Thiết kế", "Progetto", "Diseño"};
	static final  String[] designerName =      {"Kitefox21","Kitefox21", "Kitefox21", "Kitefox21","Kitefox21"};
	/**
	 * Blank spacer row between the design and graphics groups on aboutPages[1].
	 */
	static final  String[] designRoleExtra =   {"",  "",   "", "","" };
	
	//*****************//
	static final  String[] graphicsRole =      {"Đồ họa","Kitefox", "Grafik", "Grafica", "Gráficos"};
	/**
	 * Rows 8 and 9 of aboutPages[1] are graphicsName and artistName, both placed after the
	 * graphicsRole heading.
	 */
	static final  String[] graphicsName =      {"Milo Garrick","Milo Garrick", "Milo Garrick", "","Milo Garrick"};
	static final  String[] artistName =        {"Kitefox21","Kitefox21", "Kitefox21", "Kitefox21","Kitefox21"};
	/**
	 * qaLeadRole through qaRoleShort, then producerName1 and producerName2, are rows 1 to 7 of
	 * aboutPages[2].
	 */
	static final  String[] qaLeadRole =        {"Trưởng phòng QA","Resp. AQ","QS-Leitung","Capo CQ","Jefe Control Calidad"};
	static final  String[] qaLeadName =        {"Kitefox21","Samir Holt, EMOA", "Kitefox21", "Kitefox21","Kitefox21"};
	static final  String[] qaRoleName =        {"Kitefox21","Nina Farrow, Amérique","Nina Farrow, Amerika","Kitefox21","Nina Farrow, América"};
	/**
	 * Empty entries give a blank row on aboutPages[2] between the QA names and qaRoleShort.
	 */
	static final  String[] qaRoleExtra =       {"",  "",   "", "","" };
	static final  String[] qaRoleShort =       {"QA", "AQ", "QS", "CQ","Control de calidad"};
	/**
	 * producerName1 and producerName2 are the final two rows of aboutPages[2]. No role heading row
	 * precedes them in that page's list.
	 */
	static final  String[] producerName1 =     {"Elliot Crane", "Elliot Crane","Elliot Crane","Elliot Crane", "Elliot Crane"};
	static final  String[] producerName2 =     {"Marcus Vell", "Marcus Vell","Marcus Vell","Marcus Vell", "Marcus Vell"};
	/**
	 * portingRole, portingName and portingRoleExtra open aboutPages[3]; the production and studio
	 * rows follow.
	 */
	static final  String[] portingRole =       {"Head of Porting", "Resp. Portage","Portierung","Capo porting","Director de Porting"};
	static final  String[] portingName =       {"Owen Hart", "Owen Hart","Owen Hart","Owen Hart", "Owen Hart"};
	static final  String[] portingRoleExtra =  {"",  "",   "", "","" };
	
	//*****************//
	static final  String[] productionRole =    {"Production", "Producteur","Produktion","Produttore","Productor"};
	/**
	 * Row 5 of aboutPages[3]; productionRoleExtra below is an all-empty spacer.
	 */
	static final  String[] productionName =    {"Ruth Calder", "Ruth Calder","Ruth Calder","Ruth Calder", "Ruth Calder"};
	static final  String[] productionRoleExtra={"",  "",   "", "","" };
	/**
	 * studioRole and studioName are the last two rows of aboutPages[3].
	 */
	static final  String[] studioRole =      {"Trưởng Studio","Resp. Studio", "Studio-Leitung", "Capo studio", "Director de Estudio" };
	static final  String[] studioName =        {"Victor Lane", "Victor Lane", "Victor Lane",  "Victor Lane","Victor Lane"};

	
	/**
	 * Nine help pages, read as helpPages[page][row][language], with row 0 of each page always
	 * helpLabel. Unlike hintRows, no null marks the end; each page ends at its array length,
	 * between 7 and 11 entries. The trailing commas after introText9 and after the last page are
	 * allowed in Java array initializers and add no element.
	 */
	static final  String[][][] helpPages = {
		{helpLabel, introText1, introText2, introText3, introText4, introText5, introText6, introText7, introText8, introText9,},
		{helpLabel, directionHint1, directionHint2, directionHint3, directionHint4, directionHint5, rememberHint1, rememberHint2, rememberHint3, rememberHint4, rememberHint5},
		{helpLabel, onceInPositionHint1, onceInPositionHint2, onceInPositionHint3, autoTargetHint1, autoTargetHint2, autoTargetHint3, fireButtonHint1, fireButtonHint2, fireButtonHint3},
		{helpLabel, softKeyHint1, softKeyHint2, softKeyHint3, escapeHint1, escapeHint2, escapeHint3, advanceHint1, advanceHint2},
		{helpLabel, ammoHint1, ammoHint2, ammoHint3, ammoHint4, ammoCornerLabel, ammoDisplayHint},
		{helpLabel, reloadHint3, reloadHint4, reloadHint5, reloadHint6, reloadHint7,reloadHint8,reloadHint9, reloadHint10},
		{helpLabel, grenadeHint1, grenadeHint2, grenadeHint3, grenadeHint4, grenadeHint5, grenadeHint6},
		{helpLabel, scoreHint1, scoreHint2, scoreHint3, scoreHint4, scoreHint5, scoreHint6, scoreHint7,scoreHint8},
		{helpLabel, pauseHint1, pauseHint2, pauseHint3, pauseHint4, pauseHint5, pauseHint6},
		
	};

	
	/**
	 * Row 1 of aboutPages[0]. vietnam.versions follows as row 2, so it must also have an entry at
	 * every valid language index for that page to be read.
	 */
	static final  String[] versionLabel =         {"Phiên bản", "Phiên bản", "Phiên bản", "Versione", "Phiên bản"};
	/**
	 * All empty: a blank row on aboutPages[0] after the version text.
	 */
	static final  String[] versionSpacer =        {"","","","",""};
	
	
	/**
	 * Identical in every slot, so this row does not change with the language.
	 */
	static final  String[] copyrightLabel =     {"© 2011", "© 2011","© 2011","© 2011", "© 2011"};
	static final  String[] madeByLabel =        {"Viêt hoa by kitefox21 ", "Viêt hoa by kitefox21 ", "Viêt hoa by kitefox21 ", "Viêt hoa by kitefox21 ","Viêt hoa by kitefox21 "};
	/**
	 * Blank row on aboutPages[0] between madeByLabel and websiteLabel.
	 */
	static final  String[] madeByExtra =        {"","","","",""};
	/**
	 * Last row of aboutPages[0]; the same string in every slot.
	 */
	static final  String[] websiteLabel =          {"http://gamesite.example","http://gamesite.example","http://gamesite.example","http://gamesite.example","http://gamesite.example"};
	
	/**
	 * Four about pages, read as aboutPages[page][row][language], each opening with aboutLabel and
	 * with no null end marker; their lengths are 8, 10, 8 and 9 entries. Page 0 refers to
	 * vietnam.versions from another class, which is read when GameStrings is initialized.
	 */
	static final String[][][] aboutPages = {
		{aboutLabel, versionLabel, vietnam.versions, versionSpacer, copyrightLabel, madeByLabel, madeByExtra,websiteLabel},
		{aboutLabel, programmerRole, programmerName,programmerRoleExtra,designRole,designerName,designRoleExtra,graphicsRole,graphicsName,artistName},
		{aboutLabel, qaLeadRole,qaLeadName,qaRoleName,qaRoleExtra,qaRoleShort,producerName1,producerName2},
		{aboutLabel, portingRole,portingName,portingRoleExtra,productionRole,productionName,productionRoleExtra,studioRole,studioName},
	};
	

    //*****************//	

	static final  String[][][] rankNames = {
			{{"Dien dan community.example", ""},{"Soldier", ""},      {"Dien dan community.example", ""},{"Tư nhân", ""},{"Soldado raso", ""}},
			{{"Private First Class", ""},{"Première classe", ""},{"Private First Class", ""},{"Caporale", ""},{"Soldado de 1ª clase", ""}},
			{{"Lance Corporal", ""},     {"Caporal", ""},        {"Lance Corporal", ""},     {"Caporalmaggiore", ""},{"Cabo de primera", ""}},
			{{"Corporal", ""},           {"Caporal chef", ""},   {"Corporal", ""},          {"1° caporalmaggiore", ""},{"Cabo", ""}},
			{{"Sergeant", ""},           {"Sergent", ""},        {"Sergeant", ""},           {"Caporalmaggiore scelto", ""},{"Sargento", ""}},
			{{"\u0110a\u0323i \u0111\u00f4\u0323i tr\u01b0\u01a1\u0309ng", ""},     {"\u0110a\u0323i \u0111\u00f4\u0323i tr\u01b0\u01a1\u0309ng", ""},  {"\u0110a\u0323i \u0111\u00f4\u0323i tr\u01b0\u01a1\u0309ng", ""},    {"Caporalmaggiore capo", ""},{"Sargento mayor", ""}},
			{{"Gunnery Sergeant", ""}, {"Sergent d'artillerie", "Gunnery Sergeant"},{"", ""}, {"Caporalmagg. artigl.", ""},{"Sargento de artillería", ""}},
			{{"Master Sergeant", ""},    {"Sergent maître",""},  {"Master Sergeant", ""},    {"Sergente", ""},{"Sargento maestre", ""}},
			{{"Qu\u00e2n \u0111\u00f4\u0323i \u0111\u00e2\u0340u ti\u00ean", ""},    {"Premier sergent", ""}, {"Qu\u00e2n \u0111\u00f4\u0323i \u0111\u00e2\u0340u ti\u00ean", ""},    {"Sergente scelto", ""},{"Sargento primero", ""}},
			{{"Master Gunnery Sergeant", ""},{"Sg maître d'artill.", ""},{"Master Gunnery Sergeant", ""},{"Trung sĩ xạ", ""},{"Maestro artillero", ""}},
			{{"Sergeant Major", ""},     {"Sergent major", ""},  {"Sergeant Major", ""},      {"Sergente maggiore", ""},{"Tổng", ""}},
			{{"Sergeant Major of", "the Marine Corps"},{"Sergent major du", "corps des Marines"},{"Sergeant Major des", "Thủy quân lục chiến"},{"Sergente maggiore del", "corpo dei Marine"},{"General de", "Infantería de Marina"}}
	};
	
	/**
	 * Heading of the level results; the count labels on the following lines are read at the same
	 * slot.
	 */
	static final String[] levelResultsLabel		= {"KẾT QUẢ CẤP", "RÉSULTATS NIV.", "LEVELERGEBNIS", "RISULTATI LIVELLO", "RESULTADOS"};  //Level Results
	/**
	 * Plural results-screen counterpart of doubleKillLabel; it is a separate array, so the two can
	 * differ.
	 */
	static final String[] doubleKillsLabel	= {"2 người thiệt mạng", "Tueries Dble cp", "Doppeltreffer", "Doppie uccisioni", "Muertes dobles"};	  //Double Kills
	static final String[] tripleKillsLabel			= {"Ba người thiệt mạng", "Tueries Tple cp", "Dreifachtreffer", "Triple uccisioni","Muertes triples"};	// Triple Kills
	/**
	 * Same idea as streakBonusMessages, but stored as its own array with different wording in some
	 * slots.
	 */
	static final String[] rankLabelTop		= {"O vi tri", "Top de forme", "Im Rausch", "Max efficienza", "En La Zona"};	//Top De Form!
	static final String[] scoreboardLabel	= {"Bo dem", "LỚP", "RANG", "GRADO", "RANGO"};	//SCORE BOARD
	/**
	 * Prompt naming keys 1 and 3, the same keys named in reloadHint1.
	 */
	static final String[] rankKeyHint	= {"Bấm 1 hoặc 3", "App. sur 1 ou 3", "Mit 1 oder 3", "Premi 1 o 3", "Pulsa 1 ó 3"};	
		
	//*****************//
	static final  String[] congratsLine1 = {"Xin chúc mừng chiến binh,", "Félicitation Soldat!", "Gratulation Soldat!",  "Complimenti soldato,", "Felicidades soldado,"};
	/**
	 * endingTexts[0] lists congratsLine1 to congratsLine5 and promotionLine as entries 0 to 5,
	 * then null at 6 and 7 and promotionExtra at 8. Nulls there sit between lines and do not end
	 * the list as they do in hintRows.
	 */
	static final  String[] congratsLine2 = {"sau khi giải cứu các", "Après ton succès de", "Nach deinem Erfolg, ",  "dopo aver salvato il", "después de rescatar"};
	static final  String[] congratsLine3 = {"pow và chữa cháy,", "sauver les prisonniers", "die Kriegsgefangene zu ", "prigioniero ed aver", "a los prisioneros y"};
	static final  String[] congratsLine4 = {"theo cách của bạn trở lại", "de guerre et de se", "erretten und deinen ", "guadagnato il tuo", "regresar con éxito,"};
	static final  String[] congratsLine5 = {"bạn đã được", "batttre ton chemin retour,", "Heimweg zurück zu kämpfen,",  "ritorno, sei stato ", "has sido ascendido a"};
	/**
	 * Entry 5 of endingTexts[0]. In the fifth slot it is a single space rather than text.
	 */
	static final  String[] promotionLine = {"thăng", "tu as été promu  à", "bist du zu ",  "promosso a", " "};
	/**
	 * Entry 8 of endingTexts[0], after two nulls. Only the third slot has text.
	 */
	static final  String[] promotionExtra= {"", "","befördert worden. "  ,  "", ""};
	
	//*****************//
	static final  String[] completionLine1 = {"Xin chúc mừng", "Félicitation ", "Gratulation", "Complimenti ", "Felicidades"};
	/**
	 * endingTexts[1] puts completionLine1 at entry 0, null at 1 and 2, then completionLine2,
	 * completionLine3 and wellDoneLabel at entries 3 to 5.
	 */
	static final  String[] completionLine2 = {"bạn đã thành công", "Tu as accompli le jeu","Du hast mit Erfolg", "hai completato", "has completado"};
	static final  String[] completionLine3 = {"hoàn thành game.", "avec succès .","den Spiel vollendet. ", "il gioco.", "el juego con éxito."};
	/**
	 * Last entry (index 5) of endingTexts[1].
	 */
	static final  String[] wellDoneLabel= {"Well done.","Super effort!","Gut gemacht!","Ben fatto.","Bien hecho"};
	
	//*****************//
	static final  String[] loadingLabel =       {"http://gamesite.example","Chargement ", "Laden ", "Caricamento ","Cargando "};
	//*****************//

	static final  String[][][] endingTexts = {
		{congratsLine1, congratsLine2, congratsLine3, congratsLine4, congratsLine5,promotionLine,null,null,promotionExtra},
		{completionLine1,null,null,completionLine2, completionLine3,wellDoneLabel},
	};
	

}
