-- Schema of assets/wshc.db.sqlite, the database DataBaseHelper copies on first start.
-- Tables and columns are those the code reads and writes (DataBaseHelper, the models'
-- ContentValues and cursor reads, the SQL in handlers and fragments). Values are stored as text.
-- Regenerate: rm -f src/main/assets/wshc.db.sqlite && sqlite3 src/main/assets/wshc.db.sqlite < src/main/assets-schema/wshc.sql

PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE EventTab (EventID TEXT, userid TEXT, pid TEXT, InstanceID TEXT, EventName TEXT, Description TEXT, ClientID TEXT, EventLogo TEXT, VenueDescription TEXT, VenueGeoLocation TEXT, Direction TEXT, StartDate TEXT, EndDate TEXT, BannerEnabled TEXT, MoreMenu TEXT, Website TEXT, Phone TEXT, Email TEXT, Facebook TEXT, LinkedIn TEXT, Twitter TEXT, Font TEXT, HeaderBar TEXT, TopBar TEXT, TimeZoneDateFormat TEXT);

CREATE TABLE ModifyTab (TabName TEXT, userid TEXT, EventID TEXT, LastUpdate TEXT, Language TEXT);

CREATE TABLE Conference (EventID TEXT, userid TEXT, InstanceId TEXT, TopicID TEXT, Title TEXT, Type TEXT, ParentID TEXT, Location TEXT, StartTime TEXT, EndTime TEXT, ConferenceDetails TEXT, Speakers TEXT, Attendee TEXT, StartDate TEXT, EndDate TEXT, QAEnabled TEXT, VotingEnabled TEXT, RatingEnabled TEXT, CheckInEnabled TEXT, HasChild TEXT, bookmarked TEXT);

CREATE TABLE SpeakerTab (EventID TEXT, userid TEXT, InstanceId TEXT, ExhibitorID TEXT, SpeakerName TEXT, Designation TEXT, Company TEXT, SpeakerImage TEXT, SpeakerProfile TEXT, City TEXT, State TEXT, Email TEXT, Phone TEXT, Website TEXT, Sessions TEXT, Facebook TEXT, Twitter TEXT, LinkedIn TEXT, IsFeaturedSpeaker TEXT, SpeakerType TEXT, bookmarked TEXT);

CREATE TABLE DelegateTab (EventID TEXT, userid TEXT, InstanceId TEXT, UserName TEXT, Company TEXT, Designation TEXT, Email TEXT, Phone TEXT, Profile TEXT, UserImage TEXT, Attending TEXT, IsMessageDisabled TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, SocialLinks TEXT, HideFromAttendeeList TEXT, bookmarked TEXT);

CREATE TABLE ExhibitorTab (EventID TEXT, userid TEXT, ExhibitorID TEXT, InstanceId TEXT, ExhibitorName TEXT, ExhibitorType TEXT, City TEXT, ContactNo TEXT, Logo TEXT, Details TEXT, BoothNo TEXT, Address TEXT, EmailID TEXT, FaxNo TEXT, Website TEXT, Facebook TEXT, Twitter TEXT, LinkedIn TEXT, Region TEXT, KeyServices TEXT, AreaOfSpecialization TEXT, bookmarked TEXT);

CREATE TABLE Representetives (EventID TEXT, userid TEXT, ExhibitorID TEXT, ID TEXT, Name TEXT, Designation TEXT, ContactNo TEXT, Email TEXT, ImagePath TEXT, Profile TEXT);

CREATE TABLE SponsorTab (EventID TEXT, userid TEXT, Instanceid TEXT, Sponsorname TEXT, Sponsortype TEXT, Website TEXT, SponsorlogoURL TEXT, DataOrderIndex TEXT, SponsorProfile TEXT);

CREATE TABLE Organizer (EventID TEXT, OrganizerId TEXT, OrganizerName TEXT, Website TEXT, Email TEXT, organizerLogoImageUrl TEXT, Address TEXT, Country TEXT, Description TEXT);

CREATE TABLE Banner (EventID TEXT, userid TEXT, Language TEXT, BannerID TEXT, Interval TEXT, BannerImagePath TEXT, BannerURL TEXT, BannerImagePathData TEXT);

CREATE TABLE FloorTab (EventID TEXT, userid TEXT, InstanceID TEXT, FloorName TEXT, FloorPath TEXT);

CREATE TABLE Highlight (EventID TEXT, userid TEXT, Instanceid TEXT, Title TEXT, Description TEXT, Date TEXT, Time TEXT);

CREATE TABLE LayoutTab (EventID TEXT, userid TEXT, ID TEXT, TabText TEXT, LayoutFor TEXT, DisplayOrder TEXT);

CREATE TABLE Resource (EventID TEXT, userid TEXT, ResourceID TEXT, ResourceName TEXT, EntityTypeID TEXT, InstanceMapID TEXT, ResourceType TEXT, ResourceURL TEXT, IsFile TEXT);

CREATE TABLE Poster (EventID TEXT, PosterName TEXT, IsFile TEXT, PosterType TEXT);

CREATE TABLE Post (EventID TEXT, userid TEXT, InstanceId TEXT, ParentId TEXT, CommentCount TEXT, OwnerId TEXT, Topic TEXT, Comment TEXT, Owner TEXT, Description TEXT, OwnerImagePath TEXT, OwnerType TEXT, DateTime TEXT);

CREATE TABLE MessageList (EventID TEXT, userid TEXT, SenderID TEXT, SenderName TEXT, SenderImage TEXT, MessageCount TEXT, DateTime TEXT, LastMessage TEXT, SenderType TEXT);

CREATE TABLE Inbox (EventID TEXT, userid TEXT, InstanceId TEXT, SenderID TEXT, SenderName TEXT, SenderImage TEXT, MessageCount TEXT, DateTime TEXT, LastMessage TEXT, SenderType TEXT);

CREATE TABLE MessageDetail (EventID TEXT, userid TEXT, MessageID TEXT, SenderID TEXT, SenderName TEXT, SenderImage TEXT, MessageContent TEXT, DateTime TEXT, ReceiverID TEXT, SenderType TEXT, ReceiverType TEXT);

CREATE TABLE Itinerary (EventID TEXT, userid TEXT, InstanceId TEXT, Name TEXT, UserOneTypeID TEXT, UserOneID TEXT, UserOneLoginID TEXT, UserTwoTypeID TEXT, UserTwoID TEXT, UserTwoLoginID TEXT, Description TEXT, StartTime TEXT, EndTime TEXT, Location TEXT, Date TEXT);

CREATE TABLE FutureEventTab (EventID TEXT, userid TEXT, InstanceId TEXT, eventName TEXT, eventLocation TEXT, eventWebsite TEXT, eventDate TEXT, eventSponsorshipOpportunitiesEmailID TEXT, eventDelegateInvitationEmailID TEXT);

CREATE TABLE Note (NoteID INTEGER PRIMARY KEY AUTOINCREMENT, EventID TEXT, UserID TEXT, EntityID TEXT, DateTime TEXT, Message TEXT);

CREATE TABLE Bookmark (EventID TEXT, userid TEXT, Language TEXT, EntityID TEXT, BookmarkID TEXT);

CREATE TABLE CheckIN (EventID TEXT, userid TEXT, confid TEXT);

CREATE TABLE LoginResult (UserID TEXT, LoginUserID TEXT, IsSuccess TEXT, Message TEXT, FirstName TEXT, LastName TEXT, Company TEXT, Designation TEXT, ContactNo TEXT, Profile TEXT, UserImagePath TEXT, IsMessagingDisabled TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, QRImagePath TEXT, HideFromAttendeeList TEXT);

CREATE TABLE UserInfo (UserID TEXT, FirstName TEXT, LastName TEXT, ImagePath TEXT, Company TEXT, Designation TEXT, ContactNo TEXT, Profile TEXT, IsMessagingDisabled TEXT, IsEmailDisabled TEXT, IsPhoneNoDisabled TEXT, QRImagePath TEXT, HideFromAttendeeList TEXT);

CREATE TABLE LoginTab (userid TEXT);
